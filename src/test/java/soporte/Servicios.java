package soporte;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Los servicios de la facturacion electronica para las pruebas: el sustituto del servicio (stubs/sunat/SunatStub.java)
 * como proceso aparte y GreenMail dentro de la prueba, en puertos libres a los que apunta services.ini.
 */
public final class Servicios {

    private static Process stub;
    /** El servidor de correo, con lo recibido. */
    public static GreenMail correo;

    private Servicios() {
    }

    /** Escribe services.ini, levanta ambos servicios (el sustituto lee de él su servidor de correo) e ingresa. */
    public static void iniciar() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed before the services bind
        // it.
        int puertoStub = libre();
        int puertoSmtp = libre();
        Files.createDirectories(Path.of("C:/config"));
        Files.createDirectories(Path.of("c:/temp"));
        // Replaces the template's ":8089" and "port=3025" texts; if they are missing, the written
        // file keeps the template's values.
        Files.writeString(Path.of("C:/config/services.ini"), Files.readString(Path.of("stubs/services.ini"))
                .replace(":8089", ":" + puertoStub).replace("port=3025", "port=" + puertoSmtp));
        // Runs the single-file stub with the same java launcher as the test JVM, or with "java" if
        // that is unknown.
        stub = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "stubs/sunat/SunatStub.java",
                String.valueOf(puertoStub), "C:/config/services.ini").redirectErrorStream(true).start();
        BufferedReader salida = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8));
        // Stderr is merged into this stream; if the stub exits before printing "listening",
        // readLine gives null and the loop ends anyway.
        for (String l = salida.readLine(); l != null && !l.contains("listening"); l = salida.readLine()) {
            // espera a que el servicio escuche
        }
        correo = new GreenMail(new ServerSetup(puertoSmtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        correo.start();
        // Logging in comes last, after services.ini and both services exist.
        Sesion.ingresar();
    }

    public static void parar() {
        // Requires iniciar to have run; otherwise stub and correo are null.
        stub.destroy();
        correo.stop();
    }

    private static int libre() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
