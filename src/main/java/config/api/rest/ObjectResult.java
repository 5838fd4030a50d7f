package config.api.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Cliente del servicio de facturacion electronica: envia los params en JSON y devuelve la respuesta como mapa
 * (statusBody llega como LinkedHashMap, que es un HashMap).
 */
public class ObjectResult {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** Una ruta que empieza con "/" se resuelve contra la clave "server" de C:/config/services.ini. */
    public Map<String, Object> create(Object params, String url) throws IOException {
        if (url.startsWith("/")) {
            Properties prop = new Properties();
            try (InputStream is = new FileInputStream("C:/config/services.ini")) {
                prop.load(is);
            }
            url = prop.getProperty("server") + url;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = con.getOutputStream()) {
            os.write(MAPPER.writeValueAsBytes(params));
        }
        int code = con.getResponseCode();
        InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
        try (InputStream is = in) {
            if (is == null) {
                throw new IOException("HTTP " + code + " sin respuesta de " + url);
            }
            return MAPPER.readValue(is, HashMap.class);
        } finally {
            con.disconnect();
        }
    }
}
