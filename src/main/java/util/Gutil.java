package util;

import Security.frmLogin;
import com.toedter.calendar.JDateChooser;
import database.Conexion;
import database.DatabaseEntity;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Utilidades comunes de las pantallas: formato de importes y fechas, validaciones,
 * grillas, estilo plano, mensajes, datos de la sesion y del equipo.
 */
public class Gutil {

    private static final Logger LOG = Logger.getLogger(Gutil.class.getName());

    /** Datos de la empresa de la sesion; los llena el login al validar al usuario. */
    public static String ID_EMPRESA;
    public static String EMPRESA;
    public static String RUC;
    public static String DIRECCION;
    public static String NRO_RESOLUCION;
    public static String USER_SERVICES;
    public static String PWD_SERVICES;
    public static boolean EMISOR_ELECTRONICO;
    public static String IMPRESORA;

    private static final Color AZUL = new Color(0, 102, 204);
    private static final Color SELECCION = new Color(69, 164, 224);
    private static final Color GRILLA = new Color(221, 221, 221);
    private static final Color BORDE = new Color(204, 204, 204);
    private static final Color ERROR = new Color(255, 204, 204);
    private static final Font FUENTE = new Font("Tahoma", Font.PLAIN, 12);
    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private static final String ARCHIVO_SERVICIOS = "C:/config/services.ini";
    private static final String BATCH = "D:/Sistemas/App-Tienda-V1/BatchTienda/dist/BatchTienda.jar";

    // ------------------------------------------------------------------ importes

    /** Importe con separador de miles y 2 decimales: "1234.5" -> "1,234.50". */
    public String FormatMoney(String valor) {
        return FormatMoney(valor, 2);
    }

    /** Importe con separador de miles y los decimales dados (redondeo al medio hacia arriba). */
    public String FormatMoney(String valor, int decimales) {
        BigDecimal numero = new BigDecimal(QuitarFormatNumer(valor)).setScale(decimales, RoundingMode.HALF_UP);
        String patron = decimales > 0 ? "#,##0." + "0".repeat(decimales) : "#,##0";
        return new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.US)).format(numero);
    }

    /** Quita el separador de miles: "1,234.50" -> "1234.50". */
    public String QuitarFormatNumer(String valor) {
        return valor.replace(",", "").trim();
    }

    // ------------------------------------------------------------------ fechas

    public Date getDateOfDay() {
        return new Date();
    }

    /** Fecha de un texto "dd/MM/yyyy" o "yyyy-MM-dd[ hh:mm:ss]"; null si no es fecha. */
    public Date getDate(String fecha) {
        try {
            return fecha.contains("/")
                    ? new SimpleDateFormat(FORMATO_FECHA).parse(fecha.trim())
                    : new SimpleDateFormat("yyyy-MM-dd").parse(fecha.trim().substring(0, 10));
        } catch (ParseException | IndexOutOfBoundsException ex) {
            return null;
        }
    }

    /** Fecha de una celda de consulta (ver getDate). */
    public Date getDateStr(String fecha) {
        return getDate(fecha);
    }

    /** Fecha de un valor date de la base de datos (ver getDate). */
    public Date getDatesql(String fecha) {
        return getDate(fecha);
    }

    /** true si la fecha desde ("dd/MM/yyyy") no es posterior a la fecha hasta. */
    public boolean compararFechas(String desde, String hasta) {
        return !getDate(desde).after(getDate(hasta));
    }

    /** true si el selector tiene una fecha. */
    public boolean ValidateFecha(JDateChooser fecha) {
        return fecha.getDate() != null;
    }

    // ------------------------------------------------------------------ validaciones

    public static boolean isBlank(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    public static boolean isNotBlank(String texto) {
        return !isBlank(texto);
    }

    public static boolean isNotBlank(JTextField campo) {
        return isNotBlank(campo.getText());
    }

    public static boolean isEmpty(String texto) {
        return texto == null || texto.isEmpty();
    }

    public static boolean isNotEmpty(String texto) {
        return !isEmpty(texto);
    }

    /** true si el texto es un numero (admite separador de miles). */
    public static boolean isNumber(String texto) {
        try {
            Double.parseDouble(texto.replace(",", "").trim());
            return true;
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
    }

    /** true si el combo tiene un elemento seleccionado. */
    public static boolean ValidarCombo(JComboBox<?> combo) {
        return combo.getSelectedIndex() >= 0;
    }

    /** Cuantas veces aparece buscado dentro de texto. */
    public int cantidadOcurrencias(String texto, String buscado) {
        int veces = 0;
        for (int i = texto.indexOf(buscado); i >= 0; i = texto.indexOf(buscado, i + buscado.length())) {
            veces++;
        }
        return veces;
    }

    /** El campo solo acepta digitos y un punto decimal (importes, cantidades, tasas). */
    public void JustNumber(JTextField campo) {
        campo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                boolean punto = c == '.' && !campo.getText().contains(".");
                if (!Character.isDigit(c) && !punto && !Character.isISOControl(c)) {
                    e.consume();
                }
            }
        });
    }

    /** El campo solo acepta digitos (series, numeros, dias). */
    public void soloNumber(JTextField campo) {
        campo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                KeyTypedNumber(e);
            }
        });
    }

    /** Descarta la tecla si no es un digito; para usar en un keyTyped. */
    public void KeyTypedNumber(KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isDigit(c) && !Character.isISOControl(c)) {
            e.consume();
        }
    }

    /** Marca en rojo claro el campo vacio, y lo vuelve al color normal si tiene texto. */
    public static void PintarTxt(JTextField campo) {
        campo.setBackground(isBlank(campo.getText()) ? ERROR : UIManager.getColor("TextField.background"));
    }

    // ------------------------------------------------------------------ grillas y paneles

    /** Quita todas las filas del modelo de la grilla (cancela antes la edicion en curso). */
    public static void limpiarDatos(JTable tabla, DefaultTableModel modelo) {
        if (tabla.isEditing()) {
            tabla.getCellEditor().cancelCellEditing();
        }
        modelo.setRowCount(0);
    }

    /** Oculta las columnas dadas dejandolas con ancho 0. */
    public static void setOcultarColumnasJTable(JTable tabla, int[] columnas) {
        for (int i : columnas) {
            TableColumn columna = tabla.getColumnModel().getColumn(i);
            columna.setMinWidth(0);
            columna.setMaxWidth(0);
            columna.setPreferredWidth(0);
            columna.setWidth(0);
            columna.setResizable(false);
        }
    }

    /** Enter pasa a la celda siguiente de la fila (y a la fila siguiente al final) en vez de bajar. */
    public void EnterGrid(JTable tabla) {
        tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
    }

    /** Enter en la fecha pasa el foco a siguiente, y Enter en siguiente lo pasa a despues. */
    public void EnterChosser(JDateChooser fecha, JComponent siguiente, JComponent despues) {
        alPresionarEnter(fecha.getDateEditor().getUiComponent(), siguiente);
        alPresionarEnter(siguiente, despues);
    }

    private static void alPresionarEnter(JComponent origen, JComponent destino) {
        Component fuente = origen instanceof JComboBox<?> combo && combo.isEditable()
                ? combo.getEditor().getEditorComponent() : origen;
        fuente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    destino.requestFocusInWindow();
                }
            }
        });
    }

    /** Deja vacios los campos de texto del panel. */
    public static void limpiartxt(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JTextField campo) {
                campo.setText("");
            }
        }
    }

    /** Deja en "0.00" los campos de texto del panel (totales). */
    public static void limpiartxtDecimales(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JTextField campo) {
                campo.setText("0.00");
            }
        }
    }

    /** Deja en "0.00" los campos de importe del panel y vacios los demas (observaciones). */
    public static void limpiartxtPrc(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JTextField campo) {
                campo.setText(isNumber(campo.getText()) ? "0.00" : "");
            }
        }
    }

    /** Desmarca las casillas del panel. */
    public static void LimpiarChekBoxs(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JCheckBox casilla) {
                casilla.setSelected(false);
            }
        }
    }

    // ------------------------------------------------------------------ estilo plano

    /** Grilla plana: cabecera azul, lineas horizontales suaves, seleccion celeste, fondo blanco. */
    public void MetroTableUI(JTable tabla, JScrollPane scroll) {
        tabla.setFont(FUENTE);
        tabla.setBackground(Color.WHITE);
        tabla.setGridColor(GRILLA);
        tabla.setShowVerticalLines(false);
        tabla.setShowHorizontalLines(true);
        tabla.setSelectionBackground(SELECCION);
        tabla.setSelectionForeground(Color.WHITE);
        tabla.setFillsViewportHeight(true);
        JTableHeader cabecera = tabla.getTableHeader();
        cabecera.setOpaque(true);
        cabecera.setBackground(AZUL);
        cabecera.setForeground(Color.WHITE);
        cabecera.setFont(FUENTE.deriveFont(Font.BOLD));
        scroll.getViewport().setBackground(Color.WHITE);
        scroll.setBorder(BorderFactory.createLineBorder(BORDE));
    }

    /** Botones planos para los botones del panel. */
    public void MetroButton(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton boton) {
                estiloMetro(boton);
            }
        }
    }

    /** Barra de herramientas plana, con sus botones planos. */
    public void MetroToolbar(JToolBar barra) {
        barra.setFloatable(false);
        barra.setBackground(Color.WHITE);
        barra.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, BORDE));
        for (Component c : barra.getComponents()) {
            if (c instanceof AbstractButton boton) {
                estiloMetro(boton);
            }
        }
    }

    private static void estiloMetro(AbstractButton boton) {
        boton.setFocusPainted(false);
        boton.setContentAreaFilled(false);
        boton.setOpaque(true);
        boton.setBackground(Color.WHITE);
        boton.setFont(FUENTE);
        boton.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(BORDE), BorderFactory.createEmptyBorder(2, 6, 2, 6)));
        boton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /** Boton plano sin borde ni fondo. */
    public void FlatButton(JButton boton) {
        boton.setFocusPainted(false);
        boton.setBorderPainted(false);
        boton.setContentAreaFilled(false);
        boton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Boton plano con su icono y el icono al pasar el raton, por nombre
     * (/res/iconos/var/32x32/NOMBRE.png); un nombre vacio deja el icono que tenga.
     */
    public void FlatButton(JButton boton, String icono, String iconoEncima) {
        FlatButton(boton);
        ImageIcon normal = icono32(icono);
        ImageIcon encima = icono32(iconoEncima);
        if (normal != null) {
            boton.setIcon(normal);
        }
        if (encima != null) {
            boton.setRolloverEnabled(true);
            boton.setRolloverIcon(encima);
        }
    }

    private ImageIcon icono32(String nombre) {
        URL url = isBlank(nombre) ? null : getClass().getResource("/res/iconos/var/32x32/" + nombre + ".png");
        return url == null ? null : new ImageIcon(url);
    }

    /** Configuracion de plantillas e impresion (clave "printing": carpeta de los PDF), leida de services.ini. */
    public Properties Template() throws IOException {
        Properties config = new Properties();
        try (InputStream is = new FileInputStream(ARCHIVO_SERVICIOS)) {
            config.load(is);
        }
        return config;
    }

    // ------------------------------------------------------------------ mensajes

    /** Dialogo de mensaje (tipo de JOptionPane: 0 error, 1 informacion, 2 aviso); el llamador lo muestra. */
    public JDialog Message(Component padre, String titulo, String mensaje, int tipo) {
        return new JOptionPane(mensaje, tipo).createDialog(padre, titulo);
    }

    /** Igual que Message. */
    public JDialog MessageBox(Component padre, String titulo, String mensaje, int tipo) {
        return Message(padre, titulo, mensaje, tipo);
    }

    /** Pregunta Si/No; devuelve 0 (JOptionPane.YES_OPTION) si acepta. */
    public int Confirm(Component padre, String titulo, String mensaje) {
        return JOptionPane.showConfirmDialog(padre, mensaje, titulo, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    // ------------------------------------------------------------------ sesion

    public DatabaseEntity paramsDatabase() {
        return new DatabaseEntity(Conexion.URL, Conexion.USUARIO, Conexion.PASWORD, Conexion.DRIVER);
    }

    /** Id de la sucursal de la sesion (frmLogin.Id_Tienda es "id;nombre"). */
    public String getIdTienda() {
        return frmLogin.Id_Tienda.split(";")[0];
    }

    /** Nombre de la sucursal de la sesion. */
    public String getTienda() {
        return frmLogin.Id_Tienda.split(";")[1];
    }

    public String getUsuario() {
        return frmLogin.USUARIO;
    }

    public String getIdEmpresa() {
        return ID_EMPRESA;
    }

    public String getEmpresa() {
        return EMPRESA;
    }

    public String getRuc() {
        return RUC;
    }

    public String getDireccion() {
        return DIRECCION;
    }

    public String getNroResolicion() {
        return NRO_RESOLUCION;
    }

    public String getUserServices() {
        return USER_SERVICES;
    }

    public String getPwdServices() {
        return PWD_SERVICES;
    }

    public boolean isEmisorElectronico() {
        return EMISOR_ELECTRONICO;
    }

    public String getImpresora() {
        return IMPRESORA;
    }

    /** Turnos abiertos del colaborador (id_persona), el ultimo abierto primero; vacia si no tiene ninguno. */
    public java.util.List<Persona.ETurnoColaborador> TurnoColaborador(String id_persona) {
        sistema.IdSistema id = new sistema.IdSistema();
        id.setCondicion("where id_persona = " + (id_persona != null && id_persona.trim().matches("\\d{1,9}")
                ? id_persona.trim() : "NULL") + " order by id_liquidacion desc");
        javax.swing.table.TableModel tbl = new sysgrif.logic.planillas.LogPersona(paramsDatabase()).v_turnocolaborador(id);
        java.util.List<Persona.ETurnoColaborador> turnos = new java.util.ArrayList<>();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            turnos.add(new Persona.ETurnoColaborador((Integer) tbl.getValueAt(i, 1), (Integer) tbl.getValueAt(i, 0),
                    (String) tbl.getValueAt(i, 3)));
        }
        return turnos;
    }

    // ------------------------------------------------------------------ equipo

    public String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            return "";
        }
    }

    public String getIp() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            return "";
        }
    }

    /** MAC de la primera interfaz de red activa que no sea loopback ("AA-BB-CC-DD-EE-FF"). */
    public String getMac() {
        try {
            for (NetworkInterface red : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = red.getHardwareAddress();
                if (red.isUp() && !red.isLoopback() && mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, null, ex);
        }
        return "";
    }

    /** Lanza en segundo plano el proceso por lotes BatchTienda con el proceso y el id dados (java -jar ... proceso id). */
    public void ExecuteBatch(String proceso, String id) {
        try {
            new ProcessBuilder("java", "-jar", BATCH, proceso, id).inheritIO().start();
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, null, ex);
        }
    }
}
