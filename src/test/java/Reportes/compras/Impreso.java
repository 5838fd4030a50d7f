package Reportes.compras;

import Components.Ireport.JasperView;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import soporte.Pantalla;

/** Textos de todas las paginas del impreso que muestra la vista previa (que luego se cierra). */
final class Impreso {

    private Impreso() {
    }

    /**
     * Waits for the viewer, collects every text, then closes the viewer before returning, so a
     * failing assertion leaves no window open.
     */
    static List<String> textos() throws Exception {
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = visor.getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.toList());
        SwingUtilities.invokeAndWait(visor::dispose);
        return textos;
    }
}
