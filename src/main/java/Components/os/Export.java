package Components.os;

import Components.Ireport.JasperView;
import java.awt.Component;
import java.awt.Dialog;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

/**
 * Llena una plantilla de JasperReports con una consulta, un modelo de tabla o la conexion,
 * y la muestra en la vista previa. Las plantillas son los .jrxml del classpath /reportes/:
 * de la ruta que se le da (p. ej. D:\...\Plantillas\ventas\X.jasper) solo cuenta el nombre.
 */
public class Export {

    private static final Logger LOG = Logger.getLogger(Export.class.getName());

    private Connection connection;
    private String input;
    private Map<String, Object> parameters = new HashMap<>();
    private ResultSet result;
    private TableModel modeldata;
    private String title;
    private JasperPrint jasperPrint;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /** Ruta o nombre de la plantilla; se usa /reportes/&lt;nombre&gt;.jrxml. */
    public void setInput(String input) {
        this.input = input;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    /** Datos del reporte: las filas de esta consulta. */
    public void setResult(ResultSet result) {
        this.result = result;
    }

    /** Datos del reporte: las filas de este modelo (campos = nombres de columna). */
    public void setModeldata(TableModel modeldata) {
        this.modeldata = modeldata;
    }

    /** Titulo de la ventana de vista previa. */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Compila la plantilla y la llena: con el modelo si se dio, si no con la consulta, si no con
     * la conexion. Si falla, lo registra y getJasperPrint() queda en null.
     */
    public void loadReport() {
        jasperPrint = null;
        String ruta = input == null ? "(sin plantilla)" : rutaPlantilla(input);
        try (InputStream jrxml = Export.class.getResourceAsStream(ruta)) {
            if (jrxml == null) {
                throw new JRException("No existe la plantilla " + ruta + " (pedida: " + input + ")");
            }
            JasperReport reporte = JasperCompileManager.compileReport(jrxml);
            Map<String, Object> params = new HashMap<>(parameters == null ? Map.of() : parameters);
            // las pantallas ponen aqui su DataSet: el reporte necesita la Connection
            if (!(params.get(JRParameter.REPORT_CONNECTION) instanceof Connection)) {
                params.remove(JRParameter.REPORT_CONNECTION);
                if (connection != null) {
                    params.put(JRParameter.REPORT_CONNECTION, connection);
                }
            }
            if (modeldata != null) {
                jasperPrint = JasperFillManager.fillReport(reporte, params, new JRTableModelDataSource(modeldata));
            } else if (result != null) {
                jasperPrint = JasperFillManager.fillReport(reporte, params, new JRResultSetDataSource(result));
            } else {
                jasperPrint = JasperFillManager.fillReport(reporte, params, connection);
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "No se pudo generar el reporte " + input, ex);
        }
    }

    /** Recurso de la plantilla: /reportes/ mas el nombre de la ruta dada, con extension .jrxml. */
    static String rutaPlantilla(String input) {
        String nombre = input.substring(Math.max(input.lastIndexOf('/'), input.lastIndexOf('\\')) + 1);
        int punto = nombre.lastIndexOf('.');
        return "/reportes/" + (punto > 0 ? nombre.substring(0, punto) : nombre) + ".jrxml";
    }

    /** Muestra la vista previa del reporte lleno. */
    public void getReporView(Component parent) {
        getReporView(parent, true);
    }

    /**
     * Muestra la vista previa si visible; si no, no muestra nada (el reporte lleno queda en
     * getJasperPrint() para imprimirlo directo). Cerrar la vista previa no cierra el programa.
     */
    public void getReporView(Component parent, boolean visible) {
        if (!visible) {
            return;
        }
        if (jasperPrint == null) {
            JOptionPane.showMessageDialog(parent, "No se pudo generar el reporte\n" + input,
                    "Reporte", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JasperView viewer = new JasperView(jasperPrint, false);
        viewer.setTitle(title != null ? title : jasperPrint.getName());
        // usable aunque la pantalla que lo abre sea un dialogo modal
        viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        viewer.setLocationRelativeTo(parent);
        viewer.setVisible(true);
        viewer.toFront();
    }

    /** Vista previa de un reporte llenado con setModeldata; igual que getReporView. */
    public void getReporViewModel(Component parent) {
        getReporView(parent, true);
    }

    /** Como getReporView(parent, visible), para un reporte llenado con setModeldata. */
    public void getReporViewModel(Component parent, boolean visible) {
        getReporView(parent, visible);
    }

    /** El reporte lleno por loadReport (null si no se pudo llenar). */
    public JasperPrint getJasperPrint() {
        return jasperPrint;
    }
}
