package Components;

import java.awt.Dimension;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Ajusta la lista desplegable de un combo a su contenido: la ensancha hasta el texto mas largo
 * y/o le pone barra horizontal cuando el texto no cabe.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {

    private final boolean scrollBarRequired;
    private final boolean popupWider;

    /**
     * @param scrollBarRequired barra horizontal cuando el contenido es mas ancho que la lista
     * @param popupWider        ensanchar la lista hasta el ancho de su contenido
     */
    public BoundsPopupMenuListener(boolean scrollBarRequired, boolean popupWider) {
        this.scrollBarRequired = scrollBarRequired;
        this.popupWider = popupWider;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox<?> combo = (JComboBox<?>) e.getSource();
        Object hijo = combo.getAccessibleContext().getAccessibleChild(0);
        if (combo.getItemCount() > 0 && hijo instanceof BasicComboPopup popup) {
            SwingUtilities.invokeLater(() -> ajustar(popup));
        }
    }

    private void ajustar(BasicComboPopup popup) {
        JList<?> lista = popup.getList();
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, lista);
        if (scroll == null) {
            return;
        }
        JScrollBar vertical = scroll.getVerticalScrollBar();
        int barra = vertical != null && vertical.isVisible() ? vertical.getPreferredSize().width : 0;
        int anchoContenido = lista.getPreferredSize().width + barra + 5;
        Dimension tamano = scroll.getPreferredSize();
        if (popupWider && anchoContenido > tamano.width) {
            tamano.width = anchoContenido;
        } else if (scrollBarRequired && anchoContenido > tamano.width) {
            // el popup del combo viene sin barra horizontal
            if (scroll.getHorizontalScrollBar() == null) {
                scroll.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
            }
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            tamano.height += scroll.getHorizontalScrollBar().getPreferredSize().height;
        } else {
            return;
        }
        scroll.setPreferredSize(tamano);
        scroll.setMaximumSize(tamano);
        scroll.revalidate();
        popup.pack();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
