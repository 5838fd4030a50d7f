package Components.JTreeExtendedV2;

/**
 * Dato de un nodo de arbol con casilla: el texto que muestra y si esta marcado.
 * Va como user object de un DefaultMutableTreeNode.
 */
public class CheckBoxNode {

    private final String texto;
    private boolean seleccionado;

    public CheckBoxNode(String texto, boolean seleccionado) {
        this.texto = texto;
        this.seleccionado = seleccionado;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    @Override
    public String toString() {
        return texto;
    }
}
