package Security;

/** El codigo la nombra para loggers y la abre solo desde un metodo que nadie llama (frmListCotizacion.addLinkToJLabel). */
public class frmOpciones extends javax.swing.JDialog {

    public frmOpciones(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
