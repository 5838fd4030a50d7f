/*
 * Builds a permanent inventory summary report frame, with a date range, a warehouse choice and a
 * result table. The constructor first calls initComponents, which creates and lays out every
 * widget, and only then sets both date pickers to format.getDateOfDay() and swaps the warehouse
 * combo's placeholder model for one loaded by CargarAlamcen. That order matters because the picker
 * and combo fields are still null until initComponents has run. The warehouse list is built once,
 * when the frame is constructed, and is not refreshed afterwards.
 */
package Reportes.Almacen;

import Almacen.EAlmacen;
import Almacen.LAlmacen;

import Components.ComboBox.ComboBoxModel;

import SharedClass.UtilsClass;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import util.Gutil;

public class frmInventarioPermanente extends JInternalFrame {

    Gutil format = new Gutil();
    /**
     * Warehouse model built once in the constructor and kept for the life of the frame; being
     * final, it can only be assigned there.
     */
    private final ComboBoxModel cboAlmacen;

    public frmInventarioPermanente() {
        initComponents();

        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // Replaces the four "Item n" placeholder entries that initComponents put into cmbAlmacen
        // with the filtered warehouse list.
        cboAlmacen = CargarAlamcen();
        cmbAlmacen.setModel(cboAlmacen);
    }

    /**
     * Runs LAlmacen.Almacen() through UtilsClass.Filter with a per-warehouse predicate, then adds
     * each surviving warehouse to a new model as an id/description pair; if nothing matches, the
     * combo ends up empty.
     */
    private ComboBoxModel CargarAlamcen() {
        ComboBoxModel
                cbo = new ComboBoxModel();
        // Only the warehouses that belong to the current store
        List<EAlmacen>
                search = UtilsClass.Filter(LAlmacen.Almacen(), (EAlmacen almacen) -> {
                    boolean returnValue = false;
                    // Compares ints with ==, so a warehouse whose sucursal id is 3 is kept only
                    // when format.getIdTienda() converts to 3.
                    returnValue = almacen.getId_sucursal() == Integer.valueOf(format.getIdTienda()).intValue();
                    return returnValue;
                });
        search.forEach(eDocumento -> {
            // The warehouse id goes in as the entry's value and the description as its text, so
            // code reading the selection gets the id, not the label.
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        });

        return cbo;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        jPanel3 = new JPanel();
        jRadioButton3 = new JRadioButton();
        rdbEntreFechas = new JRadioButton();
        jLabel3 = new JLabel();
        txtFecDesde = new JDateChooser();
        jLabel2 = new JLabel();
        txtFecHasta = new JDateChooser();
        jPanel4 = new JPanel();
        cmbAlmacen = new JComboBox<>();
        jLabel4 = new JLabel();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGridVendedor = new JTable();
        jPanel6 = new JPanel();
        btnPreview = new JButton();
        btnExportar = new JButton();
        btnSalir = new JButton();

        // Preferred size that pack() at the end of initComponents uses to size the frame, 550 by
        // 450.
        setPreferredSize(new Dimension(550, 450));

        jPanel1.setBackground(new Color(0, 120, 215));
        jPanel1.setPreferredSize(new Dimension(0, 40));
        jPanel1.setLayout(new BorderLayout());

        jLabel1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Resumen de inventario permanente");
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BorderLayout());

        jPanel7.setPreferredSize(new Dimension(549, 110));
        jPanel7.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new Dimension(510, 70));
        // With a null layout nothing is positioned automatically, so each child needs the
        // setBounds call that follows its add, or it gets no size.
        jPanel3.setLayout(null);

        jRadioButton3.setBackground(new Color(255, 255, 255));
        jRadioButton3.setText("Todos");
        jPanel3.add(jRadioButton3);
        jRadioButton3.setBounds(10, 10, 90, 23);

        rdbEntreFechas.setBackground(new Color(255, 255, 255));
        // Starts with the date range option selected, matching the constructor's default of today
        // for both dates.
        rdbEntreFechas.setSelected(true);
        rdbEntreFechas.setText("Entre fechas");
        jPanel3.add(rdbEntreFechas);
        rdbEntreFechas.setBounds(10, 40, 150, 23);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Desde :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(160, 30, 50, 30);
        jPanel3.add(txtFecDesde);
        txtFecDesde.setBounds(210, 30, 120, 30);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(330, 30, 50, 30);
        jPanel3.add(txtFecHasta);
        txtFecHasta.setBounds(380, 30, 110, 30);

        jPanel7.add(jPanel3, BorderLayout.PAGE_START);

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setBorder(BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(null);

        // Placeholder model only; the constructor replaces it once initComponents returns.
        cmbAlmacen.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel4.add(cmbAlmacen);
        cmbAlmacen.setBounds(210, 8, 280, 24);

        jLabel4.setText("Almacen :");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(140, 8, 50, 24);

        jPanel7.add(jPanel4, BorderLayout.CENTER);

        jPanel2.add(jPanel7, BorderLayout.PAGE_START);

        jPanel5.setLayout(new BorderLayout());

        // Empty four-column placeholder grid; no code in this class fills it or sets real column
        // titles.
        tblGridVendedor.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(tblGridVendedor);

        jPanel5.add(jScrollPane1, BorderLayout.CENTER);

        jPanel6.setPreferredSize(new Dimension(549, 50));
        jPanel6.setLayout(null);

        btnPreview.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Preview_32x32.png"))); // NOI18N
        btnPreview.setText("Vista Previa");
        // The anonymous listener only forwards the event to btnPreviewActionPerformed so the
        // handler can stay a plain private method.
        btnPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        jPanel6.add(btnPreview);
        btnPreview.setBounds(20, 5, 130, 40);

        btnExportar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Excel32.png"))); // NOI18N
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
        jPanel6.add(btnExportar);
        btnExportar.setBounds(160, 5, 120, 40);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        jPanel6.add(btnSalir);
        btnSalir.setBounds(290, 5, 130, 40);

        jPanel5.add(jPanel6, BorderLayout.PAGE_END);

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        // Sizes the frame from its preferred sizes, which is why the Dimension values above fix
        // the window's first size.
        pack();
    }

    private void btnPreviewActionPerformed(ActionEvent evt) {
    }

    private void btnExportarActionPerformed(ActionEvent evt) {
    }

    // Variables declaration - do not modify
    private JButton btnExportar;
    private JButton btnPreview;
    private JButton btnSalir;
    private JComboBox
            cmbAlmacen;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JRadioButton jRadioButton3;
    private JScrollPane jScrollPane1;
    private JRadioButton rdbEntreFechas;
    private JTable tblGridVendedor;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    // End of variables declaration
}
