/*
 * Keeps two parallel lists, the values and their display texts, at the same indexes. Swing sees
 * only the texts, and getSelectedValue maps the selected text back to its value by index. The
 * selection is held as a text, so two entries with equal text resolve to the first one's value.
 */
package Components.ComboBox;

import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * Modelo de combo con pares valor / texto: muestra el texto y entrega el valor.
 */
@SuppressWarnings("rawtypes")
public class ComboBoxModel extends AbstractListModel implements javax.swing.MutableComboBoxModel {

    private final List<Object> valores = new ArrayList<>();
    private final List<String> textos = new ArrayList<>();
    private Object seleccionado;

    public void Add(Object valor, Object texto) {
        valores.add(valor);
        textos.add(String.valueOf(texto));
        // The first Add, or the first Add after the selection was cleared, selects the text at
        // index 0 rather than the entry just added.
        if (seleccionado == null) {
            seleccionado = textos.get(0);
        }
        fireIntervalAdded(this, textos.size() - 1, textos.size() - 1);
    }

    /** Para JComboBox.addItem / removeAllItems: el texto es tambien el valor. */
    @Override
    public void addElement(Object texto) {
        Add(texto, texto);
    }

    @Override
    public void insertElementAt(Object texto, int index) {
        valores.add(index, texto);
        textos.add(index, String.valueOf(texto));
        fireIntervalAdded(this, index, index);
    }

    @Override
    public void removeElement(Object texto) {
        // The lookup is by text, so only the first entry with that text is removed.
        int i = textos.indexOf(String.valueOf(texto));
        if (i >= 0) {
            removeElementAt(i);
        }
    }

    @Override
    public void removeElementAt(int index) {
        valores.remove(index);
        // Removing the selected text clears the selection, so getSelectedValue returns null
        // afterwards.
        if (textos.remove(index).equals(seleccionado)) {
            seleccionado = null;
        }
        fireIntervalRemoved(this, index, index);
    }

    @Override
    public int getSize() {
        return textos.size();
    }

    @Override
    public Object getElementAt(int index) {
        return textos.get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        seleccionado = item;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return seleccionado;
    }

    /** Valor del texto seleccionado, o null si no hay seleccion. */
    public Object getSelectedValue() {
        int i = textos.indexOf(seleccionado);
        return i < 0 ? null : valores.get(i);
    }

    /** Selecciona el texto cuyo valor es igual (como texto) al dado. */
    public void setSelectedValue(Object valor) {
        for (int i = 0; i < valores.size(); i++) {
            // Both sides are compared as strings, so an Integer 3 matches a stored "3". When
            // nothing matches, the selection stays as it was.
            if (String.valueOf(valores.get(i)).equals(String.valueOf(valor))) {
                setSelectedItem(textos.get(i));
                return;
            }
        }
    }
}
