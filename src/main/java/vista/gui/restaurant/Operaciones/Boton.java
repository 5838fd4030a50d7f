package vista.gui.restaurant.Operaciones;

import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;

/** Boton del TPV (mesa, familia o plato) en una posicion fija de su panel, con los datos de lo que representa. */
public class Boton extends JButton {

    private Map<String, Object> data = new HashMap<>();

    public Boton(int x, int y, int ancho, int alto) {
        setBounds(x, y, ancho, alto);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
