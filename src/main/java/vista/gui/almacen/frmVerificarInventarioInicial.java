/*
 * Lists initial-inventory records from LogAlmacen in an editable grid and lets the user correct
 * one row's initial stock, cost and inventory-unit flag and submit it for verification. The
 * constructor builds the columns, renderers and editors, wires the mouse and filter listeners,
 * then loads data. Each load runs in a SwingWorker, keeps the raw result in tblData and copies its
 * first eight columns into Model for display. Typing in the filter field reloads the grid.
 * Clicking the Corregir column submits a row that mixes hidden values from tblData with edited
 * cells from Model, so both must keep the same row order.
 */
package vista.gui.almacen;

import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.logic.almacen.LogAlmacen;

import util.Gutil;

/**
 *
 * @ CONECTA CON :
 * -------------------------
 * sysgrif.logic.almacen.LogAlmacen.v_verificacion_inventario_inicial(id_sistema)
 * sysgrif.logic.almacen.LogAlmacen.VerificarInventarioInicial(idP)
 *
 * @ DESCRIPCION:
 * --------------------------
 * Permite realizar la corrección de los registros del inventario inicial.
 *
 */
public class frmVerificarInventarioInicial extends javax.swing.JInternalFrame {
    
    /**
     * Display model for the grid; columns 4 to 6 are editable and supply the stock, cost and flag
     * that Corregir sends.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    private IdProducto IdP;
    private LogAlmacen LogAl;
    private IdSistema IdS;
    /**
     * Last result loaded by Listar; its columns 8 and 9 are not shown in the grid, and Corregir
     * reads them using the same row index as Model.
     */
    private ListTableModel tblData;
    private ModelClass modelKardex;
    
    /**
     * Creates new form frmVerificarInventarioInicial
     */
    public frmVerificarInventarioInicial() {
        // initComponents creates tblGrid, so it must run first; Cabecera then swaps the
        // placeholder model for the ten-column one, which the renderers on columns 8 and 9 below
        // need.
        initComponents();
        
        Cabecera();
        
        // Columns 8 and 9 are filled with empty strings, so these renderers show only their icons.
        DefaultTableCellRenderer add = new DefaultTableCellRenderer();
        add.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png")));
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(add);
        
         DefaultTableCellRenderer kdx = new DefaultTableCellRenderer();
        kdx.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Table.png")));
        tblGrid.getColumnModel().getColumn(9).setCellRenderer(kdx);
        
        RenderPrefs();
        
        // Shows a hand cursor only over column 8, the one column the click listener acts on.
        MouseMotionAdapter mserie = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                int columna = tblGrid.columnAtPoint(p);
                if (columna == 8) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            
        };
        tblGrid.addMouseMotionListener(mserie);
        
        tblGrid.addMouseListener(new MouseAdapter() {            
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                int columna = tblGrid.columnAtPoint(p);
                
                // The row is taken from the table's current selection, not from the click point.
                if (columna == 8 ) {                    
                    int row = tblGrid.getSelectedRow();
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea realizar este proceso ?\n confirmación requerida");
                    // Only YES goes ahead; NO, CANCEL or closing the dialog leaves the row
                    // unchanged.
                    if (op_g == JOptionPane.YES_OPTION) {                         
                        Model.getValueAt(row, 0).toString();     
                        Corregir(row);
                    }
                }
                
            }            
        });
        format.MetroTableUI(tblGrid, jScrollPane1);
        setJTexFieldChanged_Generico(this.txtFiltrar);
        Listar();      
    }
    
    /**
     * Takes the product id, unit id (column 8) and warehouse id (column 9) from tblData, and the
     * edited stock, cost and flag from Model, then sends them to VerificarInventarioInicial. Stock
     * or cost text that is not a valid decimal makes the BigDecimal constructor throw
     * NumberFormatException before anything is sent.
     */
    private void Corregir(int row){ 
        IdP = new IdProducto();
        LogAl = new LogAlmacen(format.paramsDatabase());
        IdP.setId_producto(tblData.getValueAt(row, 0).toString());
        IdP.setId_unimed(Integer.valueOf(tblData.getValueAt(row, 8).toString()));
        IdP.setId_almacen(Integer.valueOf(tblData.getValueAt(row, 9).toString()));
        IdP.setStock(new BigDecimal(Model.getValueAt(row, 4).toString()));
        IdP.setCostoUnitario(new BigDecimal(Model.getValueAt(row, 5).toString()));   
        // Boolean.valueOf returns true only for "true" in any letter case; any other text, such as
        // "1" or "si", is sent as false.
        IdP.setUnidad_inventario(Boolean.valueOf(Model.getValueAt(row, 6).toString()));

        Object[] obj = LogAl.VerificarInventarioInicial(IdP);

        // On "Ok" the grid reloads to show the stored values; any other first element makes the
        // whole result array the notice text.
        if (obj[0].equals("Ok")) {  
            JOptionPane.showMessageDialog(rootPane, "Registro Actualizado");           
            Listar();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.INFORMATION_MESSAGE);
        }        
    }
    
    /**
     * Columns 0 to 7 mirror tblData columns 0 to 7, and 8 and 9 are the icon action columns. Other
     * methods address columns by these indices, so the order must stay fixed.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Id");
        Model.addColumn("Codigo");
        Model.addColumn("Prducto");
        Model.addColumn("Unidad");
        Model.addColumn("Stock Inicial");
        Model.addColumn("Costo Inicial");
        Model.addColumn("Und.Inventario");
        Model.addColumn("Val.Unidad");
        Model.addColumn("Corregir");
        Model.addColumn("Kdx");

        tblGrid.setModel(Model);
        Model.setEditable(4);
        Model.setEditable(5);
        Model.setEditable(6);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
    }  

    /**
     * The editors for columns 4 and 5 start on a single click so a value can be typed at once;
     * column 6 keeps the default editor.
     */
    private void RenderPrefs() {

        for (int idx = 0; idx < tblGrid.getColumnCount(); idx++) {

            if (idx == 4 || idx == 5) {

                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
        }
    }

    /**
     * The filter text is read on the event thread before the worker starts. The query matches code
     * and product name joined together, so text that spans the join also matches: code "A1" with
     * product "Tornillo" matches "1Tor". An empty filter gives "%%" and matches every such row.
     */
    private void Listar() {
        String filtro = txtFiltrar.getText();
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                LogAlmacen LogAl = new LogAlmacen(format.paramsDatabase());
                IdSistema IdS=new IdSistema();
                // backslashes and single quotes are doubled inside an escape-string literal so the filter text stays inside it
                IdS.setCondicion(" where codigo||producto ilike E'%" + filtro.replace("\\", "\\\\").replace("'", "''") + "%'");  
                
                return LogAl.v_verificacion_inventario_inicial(IdS);
            }

            @Override
            protected void done() {
                super.done();
                // Typing "a" and then "b" starts two workers, for "a" and "ab". When the "a"
                // worker finishes, the field already reads "ab", so its result is dropped and only
                // the newest load fills the grid.
                if (!filtro.equals(txtFiltrar.getText())) return;
                // A failed query returns early, leaving both the grid and tblData as they were.
                try { tblData = (ListTableModel) get(); } catch (Exception ex) { return; }
                // Rows are rebuilt in tblData order, so row i of Model and row i of tblData are
                // the same record, which Corregir relies on.
                Model.removeAllRows();

                for (int i = 0; i < tblData.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblData.getValueAt(i, 0),
                        tblData.getValueAt(i, 1),
                        tblData.getValueAt(i, 2),
                        tblData.getValueAt(i, 3),
                        tblData.getValueAt(i, 4),
                        tblData.getValueAt(i, 5),
                        tblData.getValueAt(i, 6),
                        tblData.getValueAt(i, 7),"",""
                    });
                }
            }
        };
        worker.execute();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        txtFiltrar = new JTextField();

        setClosable(true);
        setPreferredSize(new Dimension(850, 500));

        jPanel1.setLayout(new BorderLayout());

        // Placeholder model; Cabecera replaces it right after construction.
        tblGrid.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // The filter bar is a 40-pixel strip across the top. Its null layout places the label and
        // field at fixed bounds.
        jPanel2.setPreferredSize(new Dimension(0, 40));
        jPanel2.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Producto :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(0, 5, 90, 26);
        jPanel2.add(txtFiltrar);
        txtFiltrar.setBounds(100, 5, 480, 26);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents
    
private void setJTexFieldChanged_Generico(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Only insertions and removals reload the grid. CHANGE events report attribute changes, not
     * text edits, so they are ignored.
     */
    private void printIt_Generico(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (type.equals(DocumentEvent.EventType.CHANGE)) {
          

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
           

            txtChanged_Filtrar();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {

            txtChanged_Filtrar();

        }
    }

    /**
     * Each keystroke starts a new load; the check in Listar's done keeps only the last one.
     */
    private void txtChanged_Filtrar() {

        Listar();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable tblGrid;
    private JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
