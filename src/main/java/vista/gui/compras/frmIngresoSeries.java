/*
 * Modal Swing dialog for entering, editing, removing and reactivating serial numbers, each with a
 * chassis number and model and manufacturing years, for one product and unit. The series are
 * stored directly in a static ModelSeries table model owned by one of three other forms. The
 * data-list constructor runs Init, which builds the local grid model, wires arrow-key navigation
 * and calls ViewRowsAll to copy the rows matching this product code and unit from the parent model
 * chosen by OpForm. Every add, edit, remove or reactivate writes to that parent model and then
 * calls ViewRowsAll again, which recomputes the shared static Index for the next appended row and,
 * through CountAddRows, the count of rows whose state column is 1. Adding is refused once that
 * count reaches the required quantity, and OP_FLAG switches Enter and btnAdd between appending and
 * updating the row picked by EditRows.
 */
package vista.gui.compras;

import Common.EParametros;
import Common.LParametros;

import Components.JTableRender.RenderTelefono;
import Components.RTable;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import sistema.ModelClass;

import util.Gutil;

import vista.gui.almacen.frmNewIngItemsinventario;
import vista.gui.almacen.frmNewNotaIngreso;

/**
 * Holds no series data of its own: Model is only a filtered view, and the rows themselves stay in
 * the parent's static ModelSeries, so rows already added remain there when the dialog is closed.
 */
public class frmIngresoSeries extends JDialog {

    /**
     * Product code taken from data entry 0. AddRows writes it into column 6 of each new parent
     * row, while the row filters compare against txtCodigo, which Init fills with the same value.
     */
    String ID_PRODUCTO;
    /**
     * Unit id from data entry 3. A parent row belongs to this dialog only when its column 7 parses
     * to this same int.
     */
    int ID_UNIDAD;
    /**
     * Public result flag, left at 0 unless the Aceptar button runs SelectedRows, which sets it to
     * 1 before hiding the dialog. Closing the window disposes the dialog without changing OP.
     */
    public int OP;
    /**
     * Selects the parent model every branch works on: 1 and 3 both use frmCompras.ModelSeries, 2
     * uses frmNewNotaIngreso.ModelSeries and 4 uses frmNewIngItemsinventario.ModelSeries. With any
     * other value every branch is skipped, so nothing is listed, counted or written.
     */
    public int OpForm=0;
    /**
     * Static, so shared by every open instance of the dialog. ViewRowsAll resets it to the next
     * row number and AddRows stamps it into column 0 of the appended row, so ViewRowsAll must run
     * between two appends for the numbers to advance.
     */
    static int Index = 0;
    /**
     * 1 means Operaciones appends a new row; 2 means it overwrites the row at index_actualiza.
     * EditRows sets 2, and Limpiar puts it back to 1 after every Operaciones call.
     */
    int OP_FLAG = 1;
    Gutil format = new Gutil();
    /**
     * Local grid model with the nine columns set up in Cabecera. ViewRowsAll empties and refills
     * it from the parent model, so values typed straight into grid cells are replaced on the next
     * refresh and never reach the parent model.
     */
    private ModelClass Model;
    /**
     * Built by SelectedRows with the same nine column names as Model and no rows.
     */
    public ModelClass ModelSelect;
    private RTable tblGridSeries;
    /**
     * Warehouse id from data entry 4, defaulting to 1 when that entry is null. AddRows stores it
     * as the tenth value of each appended parent row.
     */
    private int ID_ALMACEN;
    /**
     * Parent-model row number taken from column 0 of the row chosen in EditRows. UpdateRow unboxes
     * it, so it must be set before OP_FLAG becomes 2; EditRows assigns it before it can set that
     * flag.
     */
    private Integer index_actualiza;
    
    /**
     * Builds only the widgets from initComponents. tblGridSeries and Model stay null, so any
     * method that touches the grid would fail; main is the only shown caller.
     */
    public frmIngresoSeries(java.awt.Frame parent, boolean modal) {
        super(parent,modal);
        initComponents();
    }

/**
 * Usual entry point. data is positional; Init lists the six entries it reads.
 */
public frmIngresoSeries(java.awt.Frame parent, boolean modal,ArrayList data) {
        super(parent,modal);
        initComponents();
        Init(data);
    }
    
    /**
     * Expects data with at least six entries: 0 product code, 1 product name, 2 required quantity,
     * 3 unit id, 4 warehouse id or null, 5 OpForm. Entries 3 and 5 must parse as int, or
     * Integer.valueOf throws NumberFormatException. Entry 2 must later parse as a double in
     * SaveNewRow and Activar.
     */
    private void Init(ArrayList data){
        // Every cell reports itself editable, but the edited values live only in Model; see the
        // Model field for what happens to them.
        tblGridSeries = new RTable(){
            public boolean isCellEditable(int row, int column){
                return true;
            }
        };
        // The popup holds Quitar and Activar, so right-clicking the grid offers remove and
        // reactivate for the selected row.
        tblGridSeries.setComponentPopupMenu(jPopupMenu1);
        tblGridSeries.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        tblGridSeries.setSelectAllForEdit(true);
        
        // The grid is created here rather than in initComponents, so it has to be put into the
        // scroll pane here, before Cabecera sets its model and hides columns.
        jScrollPane1.setViewportView(tblGridSeries);
        getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
        pnlCab.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153,153,153)));
        pnlprincipal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153,153,153)));
        
        format.MetroTableUI(tblGridSeries, jScrollPane1);
        
        this.ID_PRODUCTO = data.get(0).toString();
        
        txtCodigo.setText(data.get(0).toString());
        txtNomProd.setText(data.get(1).toString());
        txtRequerido.setText(data.get(2).toString());
        this.ID_UNIDAD = Integer.valueOf(data.get(3).toString());
        // Example: a null data entry 4 gives ID_ALMACEN = 1; an entry of 3 gives 3.
        this.ID_ALMACEN=  Integer.valueOf(data.get(4)==null ? "1" : data.get(4).toString()); 
        this.OpForm = Integer.valueOf(data.get(5).toString());
        
        // Order matters. Cabecera creates Model, which ViewRowsAll clears and fills, so
        // ViewRowsAll has to come after it. desplazamientos only works after initComponents has
        // filled pnlprincipal.
        Cabecera();
        desplazamientos();
        tblGridSeries.setShowHorizontalLines(false);
        tblGridSeries.setShowVerticalLines(false);
        format.EnterGrid(tblGridSeries);
        txtNroSerie.requestFocus();
        // Fills the grid and sets Index and the entered count before the user can add anything, so
        // the first append already numbers its row after the parent's existing rows.
        ViewRowsAll();
    }
    
    
    /**
     * Adds the same key listener to every direct child of pnlprincipal, labels and btnAdd
     * included, so Teclas sees key presses from each entry field. txtNroSerie also keeps its own
     * listener from initComponents, and that listener is the one that acts on Enter there.
     */
    private void desplazamientos() {
        Component[] componente_1 = pnlprincipal.getComponents();
        for (Component componente_11 : componente_1) {
            componente_11.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }
    
    /**
     * Moves focus between the entry fields. Enter or Down goes chassis, then model year, then
     * manufacturing year, then btnAdd; Up goes back the other way. selectAll lets new typing
     * replace the old value. The serial field gets no handling here: Enter on it is handled by
     * txtNroSerieKeyPressed.
     */
    private void Teclas(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            if (evt.getSource() == txtNroSerie) {

            }
            if (evt.getSource() == txtNroChasis) {
                txtAnioModelo.requestFocus();
                txtAnioModelo.selectAll();
            }

            if (evt.getSource() == txtAnioModelo) {
                txtAnioFabricacion.requestFocus();
                txtAnioFabricacion.selectAll();
            }

            if (evt.getSource() == txtAnioFabricacion) {
                btnAdd.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {

            if (evt.getSource() == txtNroChasis) {
                txtNroSerie.requestFocus();
                txtNroSerie.selectAll();
            }

            if (evt.getSource() == txtAnioModelo) {
                txtNroChasis.requestFocus();
                txtNroChasis.selectAll();
            }

            if (evt.getSource() == txtAnioFabricacion) {
                txtAnioModelo.requestFocus();
                txtAnioModelo.selectAll();
            }
            // Up from btnAdd is caught because desplazamientos also registered this listener on
            // the button.
            if (evt.getSource() == btnAdd) {
                txtAnioFabricacion.requestFocus();
                txtAnioFabricacion.selectAll();
            }
        }
    }
    
    /**
     * Builds a new Model, attaches it to the grid, sets widths for the five visible columns and
     * hides the rest. Columns 5 to 8 (serial id, product, unit, state) are always hidden. In the
     * mode reported by isTiendaIformatica, the chassis and both year fields and their labels are
     * hidden too, and btnAdd moves into the chassis field's place beside the serial field. The
     * serial column also widens to 450, so only Index and serial remain visible.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Index");               //0
        Model.addColumn("Nro.Serie");           //1
        Model.addColumn("Nro.Chasis");          //2
        Model.addColumn("Año./Modelo");         //3
        Model.addColumn("Año./Fabricación");    //4
        Model.addColumn("Id_serie");            //5
        Model.addColumn("Id_Producto");         //6
        Model.addColumn("Id_unidad");           //7
        Model.addColumn("Idestado");            //8

        // Widths are set after setModel because a JTable that creates its columns from the model
        // rebuilds its column model on setModel, which would drop earlier widths.
        tblGridSeries.setModel(Model);

        tblGridSeries.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridSeries.getColumnModel().getColumn(1).setPreferredWidth(140);
        tblGridSeries.getColumnModel().getColumn(2).setPreferredWidth(140);  
        tblGridSeries.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridSeries.getColumnModel().getColumn(4).setPreferredWidth(90);

        // Registered for Object.class, so it draws every column whose class the model reports as
        // Object.
        tblGridSeries.setDefaultRenderer(Object.class, new RenderTelefono(8));
        
        if (isTiendaIformatica()){
             txtNroChasis.setVisible(false);lblChasis.setVisible(false);
              txtAnioModelo.setVisible(false);lblAnioModelo.setVisible(false);
              txtAnioFabricacion.setVisible(false);lblAñoFabricacion.setVisible(false);
              // Absolute placement works because pnlprincipal uses a null layout; (180, 28) is the
              // chassis field's own top-left corner.
              btnAdd.setLocation(new java.awt.Point(180,28));
              
             tblGridSeries.getColumnModel().getColumn(1).setPreferredWidth(450);
             Gutil.setOcultarColumnasJTable(tblGridSeries, new int[]{2,3,4,5,6,7,8}); 
        }else {
            Gutil.setOcultarColumnasJTable(tblGridSeries, new int[]{5,6,7,8}); 
        }
    }
    
    
    /**
     * Scans the loaded parameters for those whose idflagconfig is 27 and returns true if at least
     * one of them has isOperacion() set; with no such parameter the result is false.
     * LParametros.Parametros() is called on every invocation, including once per SaveNewRow.
     */
    private boolean isTiendaIformatica(){
        boolean res  = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue=false;
                returnValue = ( o.getIdflagconfig()==27 );
                return returnValue;
            }
        });
        
        // The loop does not stop at the first match; any one enabled entry is enough to make the
        // result true.
        for (EParametros o : search) {
             if (o.isOperacion())
                 res = true;
        }
        
        return res;
    }
    
    /**
     * Checks the four fields in screen order and stops at the first blank one, showing its message
     * and focusing it, so only one message appears per call. In the mode where chassis and years
     * are hidden, SaveNewRow fills them before calling this, so only the serial check can fail
     * there.
     */
    private boolean ValidaTextos() {
        boolean res = true;
        if(!Gutil.isNotBlank(txtNroSerie.getText())) {
                   res=false;
                 JOptionPane.showMessageDialog(rootPane, "Ingrese el Nro.Serie", "Aviso", JOptionPane.ERROR_MESSAGE);
                   txtNroSerie.requestFocus(); 
        }
       
        else if (!Gutil.isNotBlank(txtNroChasis.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el Nro.Chasis", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNroChasis.requestFocus();
        } else if (!Gutil.isNotBlank(txtAnioModelo.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el Año del modelo", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtAnioModelo.requestFocus();
        } else if (!Gutil.isNotBlank(txtAnioFabricacion.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el año de fabricación", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtAnioFabricacion.requestFocus();
        }

        return res;

    }
    
    /**
     * Add path used by the Agregar toolbar button. Unlike Operaciones, it ignores OP_FLAG and does
     * not call Limpiar, so it always appends and leaves the serial text in place.
     */
    private void addSeries() {
        SaveNewRow();
        txtNroSerie.requestFocus();
    }
    
    /**
     * Creates an empty model with the same nine headers as Model. SelectedRows calls it just
     * before hiding the dialog, replacing any earlier ModelSelect.
     */
    private void ModelSelect() {
        this.ModelSelect = new ModelClass();
        this.ModelSelect.addColumn("Index");               //0
        this.ModelSelect.addColumn("Nro.Serie");           //1
        this.ModelSelect.addColumn("Nro.Chasis");          //2
        this.ModelSelect.addColumn("Año./Modelo");         //3
        this.ModelSelect.addColumn("Año./Fabricación");    //4
        this.ModelSelect.addColumn("Id_serie");            //5
        this.ModelSelect.addColumn("Id_Producto");         //6
        this.ModelSelect.addColumn("Id_unidad");           //7
        this.ModelSelect.addColumn("Idestado");            //8

    }
    
    /**
     * Rebuilds the grid from the parent model chosen by OpForm in two passes. The first pass sets
     * Index to one past column 0 of the parent's last row, or 0 when the parent model is empty;
     * for example, column 0 values 0, 1, 2 give Index 3. The second pass copies every row whose
     * trimmed column 6 equals the product code and whose column 7 equals ID_UNIDAD, in any state,
     * so removed rows stay listed. It ends by recomputing the entered count.
     */
    private void ViewRowsAll(){
       Model.removeAllRows();
       int cant = 0;
       if (OpForm==1){

        // Only the last iteration's value survives, so Index follows the last row's column 0, not
        // the largest value in that column.
        for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
            Index = Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 0).toString());
        }

        if ((frmCompras.ModelSeries.getRowCount()) > 0) {
            Index += 1;
        } else {
            Index = 0;
        }


        for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {

            // Column 7 is parsed only for rows whose code matches, thanks to the short-circuit &&.
            // Any such row with a non-numeric column 7 makes Integer.valueOf throw, and the
            // refresh stops partway.
            if ((txtCodigo.getText().trim().equals(frmCompras.ModelSeries.getValueAt(i, 6).toString().trim()))
                  && (ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 7).toString()))) {
              // Column 0 is copied unchanged. DeleteRows, EditRows and Activar treat it as the
              // parent row number, which holds while column 0 equals each row's position. Rows
              // appended by AddRows get the last value plus one, and this dialog never removes
              // parent rows, only changes their column 8.
              Model.addRow(new Object[]{frmCompras.ModelSeries.getValueAt(i, 0),
              frmCompras.ModelSeries.getValueAt(i, 1),
              frmCompras.ModelSeries.getValueAt(i, 2),
              frmCompras.ModelSeries.getValueAt(i, 3),
              frmCompras.ModelSeries.getValueAt(i, 4),
              frmCompras.ModelSeries.getValueAt(i, 4),
              frmCompras.ModelSeries.getValueAt(i, 6),
              frmCompras.ModelSeries.getValueAt(i, 7),
              frmCompras.ModelSeries.getValueAt(i, 8), 
             });
              
            cant+=1;
            }
        }
        
       }
       
       // Same two passes, against frmNewNotaIngreso.ModelSeries.
       if (OpForm==2) {
           
            for (int i = 0; i < frmNewNotaIngreso.ModelSeries.getRowCount(); i++) {
                Index = Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(i, 0).toString());
            }

            if ((frmNewNotaIngreso.ModelSeries.getRowCount()) > 0) {
                Index += 1;
            } else {
                Index = 0;
            }


            for (int i = 0; i < frmNewNotaIngreso.ModelSeries.getRowCount(); i++) {

                if ((txtCodigo.getText().trim().equals(frmNewNotaIngreso.ModelSeries.getValueAt(i, 6).toString().trim()))
                          && (ID_UNIDAD==Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(i, 7).toString()))) {
                    Model.addRow(new Object[]{frmNewNotaIngreso.ModelSeries.getValueAt(i, 0),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 1),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 2),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 3),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 4),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 4),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 6),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 7),
                    frmNewNotaIngreso.ModelSeries.getValueAt(i, 8),
                   }); 
                    cant+=1;
                    }
                }
           
       }
       
       // OpForm 3 reads the same frmCompras.ModelSeries as OpForm 1, so both values show identical
       // rows.
       if (OpForm==3) {
           
            for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
                Index = Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 0).toString());
            }

            if ((frmCompras.ModelSeries.getRowCount()) > 0) {
                Index += 1;
            } else {
                Index = 0;
            }


            for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {

                if ((txtCodigo.getText().trim().equals(frmCompras.ModelSeries.getValueAt(i, 6).toString().trim()))
                          && (ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 7).toString()))) {
                    Model.addRow(new Object[]{frmCompras.ModelSeries.getValueAt(i, 0),
                    frmCompras.ModelSeries.getValueAt(i, 1),
                    frmCompras.ModelSeries.getValueAt(i, 2),
                    frmCompras.ModelSeries.getValueAt(i, 3),
                    frmCompras.ModelSeries.getValueAt(i, 4),
                    frmCompras.ModelSeries.getValueAt(i, 4),
                    frmCompras.ModelSeries.getValueAt(i, 6),
                    frmCompras.ModelSeries.getValueAt(i, 7),
                    frmCompras.ModelSeries.getValueAt(i, 8),
                   }); 
                    cant+=1;
                    }
                }
           

       }
       // Same two passes, against frmNewIngItemsinventario.ModelSeries.
       if (OpForm==4) {
            for (int i = 0; i < frmNewIngItemsinventario.ModelSeries.getRowCount(); i++) {
                Index = Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(i, 0).toString());
            }

            if ((frmNewIngItemsinventario.ModelSeries.getRowCount()) > 0) {
                Index += 1;
            } else {
                Index = 0;
            }


            for (int i = 0; i < frmNewIngItemsinventario.ModelSeries.getRowCount(); i++) {

                if ((txtCodigo.getText().trim().equals(frmNewIngItemsinventario.ModelSeries.getValueAt(i, 6).toString().trim()))
                          && (ID_UNIDAD==Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(i, 7).toString()))) {
                    Model.addRow(new Object[]{frmNewIngItemsinventario.ModelSeries.getValueAt(i, 0),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 1),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 2),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 3),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 4),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 4),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 6),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 7),
                    frmNewIngItemsinventario.ModelSeries.getValueAt(i, 8),
                   }); 
                    cant+=1;
                    }
                }
       }
       
       // Always runs, even when OpForm matched no branch; in that case txtIngresados ends up
       // showing 0.0.
       CountAddRows();
    }
    
    
    /**
     * Counts the parent rows for this product and unit whose state column 8 is 1, leaving out rows
     * set to 7 by DeleteRows, and shows the total in txtIngresados. The count is a double, so
     * three active rows display as "3.0"; SaveNewRow and Activar parse it back with Double.
     */
    private void CountAddRows(){
    double cant = 0;
    if (OpForm==1){
        for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
            // Unlike ViewRowsAll, the code test here is untrimmed and calls String.equals on the
            // cell object, so it matches only when column 6 holds a String exactly equal to the
            // text. Column 8 is parsed only for rows that pass the first two tests.
            if ( (txtCodigo.getText().equals(frmCompras.ModelSeries.getValueAt(i,6) ))
                 && (ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 7).toString()))
                 && (Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 8).toString())==1)){
                cant += 1;
            }
        }
     }
    if (OpForm==2){
        for (int i = 0; i < frmNewNotaIngreso.ModelSeries.getRowCount(); i++) {
            if ( (txtCodigo.getText().equals(frmNewNotaIngreso.ModelSeries.getValueAt(i,6) ))
                 && (ID_UNIDAD==Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(i, 7).toString()))
                 && (Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(i, 8).toString())==1)){
                cant += 1;
            }
        }
     }
    if (OpForm==3){
        for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
            if ( (txtCodigo.getText().equals(frmCompras.ModelSeries.getValueAt(i,6) ))
                 && (ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 7).toString()))
                 && (Integer.valueOf(frmCompras.ModelSeries.getValueAt(i, 8).toString())==1)){
                cant += 1;
            }
        }
     }
    
    if (OpForm==4){
        for (int i = 0; i < frmNewIngItemsinventario.ModelSeries.getRowCount(); i++) {
            if ( (txtCodigo.getText().equals(frmNewIngItemsinventario.ModelSeries.getValueAt(i,6) ))
                 && (ID_UNIDAD==Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(i, 7).toString()))
                 && (Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(i, 8).toString())==1)){
                cant += 1;
            }
        }
     }
    
    
    // Concatenating a double with "" gives text such as "2.0", which Double.valueOf and
    // Double.parseDouble read back as 2.0.
    txtIngresados.setText(cant + "");
    
    
    }
    
    /**
     * Appends one parent row with eleven values: Index, the four field texts, "0" for column 5,
     * the product code, the unit, state 1, the warehouse id and a trailing 1. Index comes from the
     * last ViewRowsAll, and SaveNewRow refreshes after each append, so the next row gets the next
     * number.
     */
    private void AddRows(){
       if (OpForm==1){
        frmCompras.ModelSeries.addRow(new Object[]{Index,
            txtNroSerie.getText(),                  
            txtNroChasis.getText(),
            txtAnioModelo.getText(),
            txtAnioFabricacion.getText(),
            "0",
            this.ID_PRODUCTO,
            ID_UNIDAD,
            1,
            ID_ALMACEN,1});
       }
       if (OpForm==2){
        frmNewNotaIngreso.ModelSeries.addRow(new Object[]{Index,
            txtNroSerie.getText(),                  
            txtNroChasis.getText(),
            txtAnioModelo.getText(),
            txtAnioFabricacion.getText(),
            "0",
            this.ID_PRODUCTO,
            ID_UNIDAD,
            1,  
            ID_ALMACEN,1});    
       }
       if (OpForm==3){
        frmCompras.ModelSeries.addRow(new Object[]{Index,
            txtNroSerie.getText(),                  
            txtNroChasis.getText(),
            txtAnioModelo.getText(),
            txtAnioFabricacion.getText(),
            "0",
            this.ID_PRODUCTO,
            ID_UNIDAD,
            1,  
            ID_ALMACEN,1});           
       }
       if (OpForm==4){
        frmNewIngItemsinventario.ModelSeries.addRow(new Object[]{Index,
            txtNroSerie.getText(),                  
            txtNroChasis.getText(),
            txtAnioModelo.getText(),
            txtAnioFabricacion.getText(),
            "0",
            this.ID_PRODUCTO,
            ID_UNIDAD,
            1,  
            ID_ALMACEN,1});           
       }
        
        // Focus and selection return to the serial field so the next serial can be typed over the
        // previous one.
        txtNroSerie.requestFocus();
        txtNroSerie.selectAll();
    }
    
    /**
     * Returns false as soon as any parent row's column 1 equals the typed serial. Every row is
     * checked regardless of product, unit or state, so a serial on a removed row or on another
     * product is refused too. The comparison calls equals on the cell object, so only an equal
     * String matches, and a null cell in column 1 would throw NullPointerException.
     */
    private boolean ValidateExists(){
        boolean res = true;
        if (OpForm==1){
            for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
                if ((frmCompras.ModelSeries.getValueAt(i, 1).equals(txtNroSerie.getText()))) {
                res = false;
                 break;
                }
              }
        }
        if (OpForm==2){
            for (int i = 0; i < frmNewNotaIngreso.ModelSeries.getRowCount(); i++) {
                if ((frmNewNotaIngreso.ModelSeries.getValueAt(i, 1).equals(txtNroSerie.getText()))) {
                res = false;
                 break;
                }
              }
        }
        if (OpForm==3){
            for (int i = 0; i < frmCompras.ModelSeries.getRowCount(); i++) {
                if ((frmCompras.ModelSeries.getValueAt(i, 1).equals(txtNroSerie.getText()))) {
                res = false;
                 break;
                }
              }
        }
        if (OpForm==4){
            for (int i = 0; i < frmNewIngItemsinventario.ModelSeries.getRowCount(); i++) {
                if ((frmNewIngItemsinventario.ModelSeries.getValueAt(i, 1).equals(txtNroSerie.getText()))) {
                res = false;
                 break;
                }
              }
        }
        
        return res;
    }
    
    private boolean ValidateServerSerie(){
       boolean res = true;      
       
       return res;
    }
    
    /**
     * Overwrites columns 1 to 4 of parent row index_actualiza with the current field texts,
     * leaving id, product, unit and state as they were. No duplicate or quantity check runs on
     * this path; only ValidaTextos in Operaciones guards it.
     */
    private void UpdateRow(){
        if (OpForm==1){
                frmCompras.ModelSeries.setValueAt(txtNroSerie.getText(),index_actualiza,1); 
                frmCompras.ModelSeries.setValueAt(txtNroChasis.getText(),index_actualiza,2);
                frmCompras.ModelSeries.setValueAt(txtAnioModelo.getText(),index_actualiza,3);
                frmCompras.ModelSeries.setValueAt(txtAnioFabricacion.getText(),index_actualiza,4);
                              
        }
        if (OpForm==2){
                frmNewNotaIngreso.ModelSeries.setValueAt(txtNroSerie.getText(),index_actualiza,1); 
                frmNewNotaIngreso.ModelSeries.setValueAt(txtNroChasis.getText(),index_actualiza,2);
                frmNewNotaIngreso.ModelSeries.setValueAt(txtAnioModelo.getText(),index_actualiza,3);
                frmNewNotaIngreso.ModelSeries.setValueAt(txtAnioFabricacion.getText(),index_actualiza,4);
                              
        }
        if (OpForm==3){
                frmCompras.ModelSeries.setValueAt(txtNroSerie.getText(),index_actualiza,1); 
                frmCompras.ModelSeries.setValueAt(txtNroChasis.getText(),index_actualiza,2);
                frmCompras.ModelSeries.setValueAt(txtAnioModelo.getText(),index_actualiza,3);
                frmCompras.ModelSeries.setValueAt(txtAnioFabricacion.getText(),index_actualiza,4);
                              
        }
        if (OpForm==4){
                frmNewIngItemsinventario.ModelSeries.setValueAt(txtNroSerie.getText(),index_actualiza,1); 
                frmNewIngItemsinventario.ModelSeries.setValueAt(txtNroChasis.getText(),index_actualiza,2);
                frmNewIngItemsinventario.ModelSeries.setValueAt(txtAnioModelo.getText(),index_actualiza,3);
                frmNewIngItemsinventario.ModelSeries.setValueAt(txtAnioFabricacion.getText(),index_actualiza,4);
                              
        }
       
    }
    
    /**
     * Add path. In the hidden-field mode it first copies the serial into the chassis field and
     * sets both years to "0". It then requires non-blank fields, a serial not already in the
     * parent model, and an entered count below the required one. Example: required "5" and entered
     * "4.0" give 4.0 < 5.0, so the row is added; at "5.0" the total-reached message is shown
     * instead. The grid is refreshed whether or not a row was added.
     */
    private void SaveNewRow(){
        if (isTiendaIformatica()){
                    txtNroChasis.setText(txtNroSerie.getText());
                    txtAnioModelo.setText("0");
                    txtAnioFabricacion.setText("0");
                 }
        
        if (ValidaTextos()) {  
        if (ValidateExists()){
           if (ValidateServerSerie()) { 
              // Both texts must parse as doubles; a non-numeric required value passed to Init
              // makes Double.valueOf throw NumberFormatException here.
              if (Double.valueOf(txtIngresados.getText()) < Double.valueOf(txtRequerido.getText()) ){
                     AddRows();
              }else{
                    JOptionPane.showMessageDialog(this, "Las series requeridas se han ingresados en su totalidad","Alerta",JOptionPane.ERROR_MESSAGE);
              }
           }else{
              JOptionPane.showMessageDialog(this, "EL NRO DE SERIE YA HA \nSIDO INGRESADO AL SISTEMA", "INFORMACIÓN DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/resources/alerta.png")));
              txtNroSerie.requestFocus();
              txtNroSerie.selectAll(); 
           }  
         } else {
          // Reached when ValidateExists finds the serial. The text is selected so the next
          // keystrokes replace it, though on the Operaciones path Limpiar clears it right after.
          JOptionPane.showMessageDialog(rootPane, "El Nro.Serie ya se encuentra en la lista", "Aviso", JOptionPane.ERROR_MESSAGE);
          txtNroSerie.requestFocus(); 
          txtNroSerie.selectAll(); 
         }
       }
          
        ViewRowsAll();
    }
    
    /**
     * Entry point for Enter on the serial field and for btnAdd. With OP_FLAG 1 it appends through
     * SaveNewRow; otherwise it only validates and overwrites the edited row. Limpiar then empties
     * the serial field and resets OP_FLAG to 1 whatever the outcome, so a failed edit also leaves
     * edit mode.
     */
    private void Operaciones(){
       if (this.OP_FLAG==1){
          SaveNewRow();
       }else
           if (ValidaTextos()) {  
                UpdateRow();
           }
       
        // On the add path SaveNewRow has already refreshed the grid; this call is what refreshes
        // it after an update, since UpdateRow does not refresh.
        ViewRowsAll();
        Limpiar();
    }
    
    /**
     * Only the serial field is cleared; chassis and year values carry over to the next entry.
     */
    private void Limpiar(){
        txtNroSerie.setText("");       
        this.OP_FLAG = 1; 
        txtNroSerie.requestFocus();
    }
    
    /**
     * Handler for Aceptar. It builds the empty ModelSelect, sets OP to 1 and hides rather than
     * disposes the dialog, so a modal setVisible(true) in the caller returns and the dialog's
     * public fields can still be read.
     */
    private void SelectedRows(){
        ModelSelect();
        this.OP = 1 ;
        setVisible(false);
       
    }
    
    /**
     * Asks for confirmation before checking the selection, so with nothing selected the user sees
     * the prompt first and the warning second. Removal is soft: state column 8 of the parent row
     * becomes 7, which keeps the row listed but drops it from CountAddRows. Activar can set it
     * back to 1.
     */
    private void DeleteRows(){
      int res = JOptionPane.showConfirmDialog(this,"Está de quitar el registro seleccionado.\n¿Desea continuar?","Confirmación requerida",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
      if (!(res==JOptionPane.YES_OPTION)) return; 
       if (tblGridSeries.getSelectedRowCount() > 0) {
               // Column 0 of the grid row is the parent row number; see ViewRowsAll.
               int row = Integer.valueOf(Model.getValueAt(tblGridSeries.getSelectedRow(), 0).toString());
               if (OpForm==1)
                frmCompras.ModelSeries.setValueAt(7, row, 8);
               if (OpForm==2)
                frmNewNotaIngreso.ModelSeries.setValueAt(7, row, 8);
               if (OpForm==3)
                frmCompras.ModelSeries.setValueAt(7, row, 8);
               if (OpForm==4)
                frmNewIngItemsinventario.ModelSeries.setValueAt(7, row, 8);
           
       } else {
           JOptionPane.showMessageDialog(this, "No selecionado ningun registro de la Lista\nde series seleccionadas ", "Alerta", JOptionPane.WARNING_MESSAGE);
       }
      
        ViewRowsAll();
    }
    
    /**
     * Loads the selected row into the entry fields and switches OP_FLAG to 2, so the next Enter or
     * btnAdd overwrites that row through UpdateRow. The product and unit test repeats the
     * ViewRowsAll filter, so any row shown in the grid passes it. If the test fails, nothing is
     * loaded and OP_FLAG stays 1.
     */
    private void EditRows(){
int res = JOptionPane.showConfirmDialog(this,"Está seguro de actualizar el item seleccionado.\n¿Desea continuar?","Confirmación requerida", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
if (!(res==JOptionPane.YES_OPTION)) return;
if (tblGridSeries.getSelectedRow() < 0) {
    JOptionPane.showMessageDialog(this, "No selecionado ningun registro de la Lista\nde series seleccionadas ", "Alerta", JOptionPane.WARNING_MESSAGE);
    return;
}
// index_actualiza is assigned before the match test and keeps that value even when no branch loads
// the row.
index_actualiza = Integer.valueOf(Model.getValueAt(tblGridSeries.getSelectedRow(), 0).toString());
// Each brace-less if on OpForm guards only the single braced if-block that follows it.
if (OpForm==1)
   if (txtCodigo.getText().trim().equals(frmCompras.ModelSeries.getValueAt(index_actualiza, 6).toString().trim())
                  && ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(index_actualiza, 7).toString())) {
             txtNroSerie.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 1).toString());
             txtNroChasis.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 2).toString());
             txtAnioModelo.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 3).toString());
             txtAnioFabricacion.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 4).toString());          
             this.OP_FLAG = 2;                       
    }

if (OpForm==2)
   if (txtCodigo.getText().trim().equals(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 6).toString().trim())
                  && ID_UNIDAD==Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 7).toString())) {
             txtNroSerie.setText(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 1).toString());
             txtNroChasis.setText(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 2).toString());
             txtAnioModelo.setText(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 3).toString());
             txtAnioFabricacion.setText(frmNewNotaIngreso.ModelSeries.getValueAt(index_actualiza, 4).toString());          
             this.OP_FLAG = 2;                       
    }

if (OpForm==3)
   if (txtCodigo.getText().trim().equals(frmCompras.ModelSeries.getValueAt(index_actualiza, 6).toString().trim())
                  && ID_UNIDAD==Integer.valueOf(frmCompras.ModelSeries.getValueAt(index_actualiza, 7).toString())) {
             txtNroSerie.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 1).toString());
             txtNroChasis.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 2).toString());
             txtAnioModelo.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 3).toString());
             txtAnioFabricacion.setText(frmCompras.ModelSeries.getValueAt(index_actualiza, 4).toString());          
             this.OP_FLAG = 2;                       
    }

if (OpForm==4)
   if (txtCodigo.getText().trim().equals(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 6).toString().trim())
                  && ID_UNIDAD==Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 7).toString())) {
             txtNroSerie.setText(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 1).toString());
             txtNroChasis.setText(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 2).toString());
             txtAnioModelo.setText(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 3).toString());
             txtAnioFabricacion.setText(frmNewIngItemsinventario.ModelSeries.getValueAt(index_actualiza, 4).toString());          
             this.OP_FLAG = 2;                       
    }


    }

    /**
     * Reactivates the selected row by setting its parent state column 8 back to 1, or warns if it
     * is already 1. The entered count is tested with <=, so with required 5 and entered 5.0 the
     * test still passes and the row's state can be set to 1.
     */
    private void Activar(){
      if (tblGridSeries.getSelectedRowCount() > 0) {
       if (Double.parseDouble(txtIngresados.getText())<=Double.parseDouble(txtRequerido.getText())) {
       int row = Integer.valueOf(Model.getValueAt(tblGridSeries.getSelectedRow(), 0).toString());
       // Each else binds to the nearest if, the state test, so the already-active message appears
       // only for the OpForm value that matched.
       if (OpForm==1)
           if (Integer.valueOf(frmCompras.ModelSeries.getValueAt(row, 8).toString())!=1) frmCompras.ModelSeries.setValueAt(1, row, 8);
           else JOptionPane.showMessageDialog(rootPane, "El Item seleccionado esta Activo", "Aviso", JOptionPane.ERROR_MESSAGE);
       if (OpForm==2)
          if (Integer.valueOf(frmNewNotaIngreso.ModelSeries.getValueAt(row, 8).toString())!=1) frmNewNotaIngreso.ModelSeries.setValueAt(1, row, 8);
           else JOptionPane.showMessageDialog(rootPane, "El Item seleccionado esta Activo", "Aviso", JOptionPane.ERROR_MESSAGE);
       if (OpForm==3)
          if (Integer.valueOf(frmCompras.ModelSeries.getValueAt(row, 8).toString())!=1) frmCompras.ModelSeries.setValueAt(1, row, 8);
           else JOptionPane.showMessageDialog(rootPane, "El Item seleccionado esta Activo", "Aviso", JOptionPane.ERROR_MESSAGE);
       if (OpForm==4)
          if (Integer.valueOf(frmNewIngItemsinventario.ModelSeries.getValueAt(row, 8).toString())!=1) frmNewIngItemsinventario.ModelSeries.setValueAt(1, row, 8);
           else JOptionPane.showMessageDialog(rootPane, "El Item seleccionado esta Activo", "Aviso", JOptionPane.ERROR_MESSAGE);
       // The refresh runs only on the branch where the count test passed; the other two branches
       // only show a message.
       ViewRowsAll();          
      }
      else
        JOptionPane.showMessageDialog(this, "Las series requeridas se an ingresados en su totalidad","Alerta",JOptionPane.ERROR_MESSAGE);
      } else {
         JOptionPane.showMessageDialog(this, "No selecionado ningun registro de la Lista\nde series seleccionadas ", "Alerta", JOptionPane.WARNING_MESSAGE);
      }
    }
    
    /**
     * Builds and lays out every widget. pnlCab, pnlprincipal and jPanel4 use null layouts, so
     * their components are placed with setBounds, which is also why Cabecera can move btnAdd with
     * setLocation.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        Quitar = new javax.swing.JMenuItem();
        Activar = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        pnlCab = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        txtNomProd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        pnlprincipal = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtNroSerie = new javax.swing.JTextField();
        lblChasis = new javax.swing.JLabel();
        txtNroChasis = new javax.swing.JTextField();
        txtAnioModelo = new javax.swing.JTextField();
        lblAnioModelo = new javax.swing.JLabel();
        txtAnioFabricacion = new javax.swing.JTextField();
        lblAñoFabricacion = new javax.swing.JLabel();
        btnAdd = new javax.swing.JButton();
        pnlListados = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnEditar = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();
        jButton6 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        txtRequerido = new javax.swing.JTextField();
        txtIngresados = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();

        // The Quitar menu item and the Quitar toolbar button both call DeleteRows.
        Quitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_remove.png"))); // NOI18N
        Quitar.setText("Quitar");
        Quitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                QuitarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(Quitar);

        Activar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/accept.png"))); // NOI18N
        Activar.setText("Activar");
        Activar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ActivarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(Activar);

        // Closing with the window button disposes the dialog; SelectedRows hides it instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("INGRESO DE SERIES");
        setPreferredSize(new java.awt.Dimension(600, 450));
        getContentPane().setLayout(new java.awt.BorderLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 60));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 26));

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        jButton2.setText("Nuevo");
        jButton2.setBorderPainted(false);
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        jLabel1.setText("   |   ");
        jToolBar1.add(jLabel1);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton1.setText("Aceptar");
        jButton1.setBorderPainted(false);
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlCab.setPreferredSize(new java.awt.Dimension(0, 45));
        pnlCab.setLayout(null);

        jLabel8.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        jLabel8.setText("Producto :");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(5, 5, 100, 25);

        txtCodigo.setEditable(false);
        pnlCab.add(txtCodigo);
        txtCodigo.setBounds(120, 5, 100, 25);

        txtNomProd.setEditable(false);
        pnlCab.add(txtNomProd);
        txtNomProd.setBounds(220, 5, 340, 25);

        jPanel1.add(pnlCab, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(300, 200));
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setPreferredSize(new java.awt.Dimension(670, 200));
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        pnlprincipal.setPreferredSize(new java.awt.Dimension(300, 60));
        pnlprincipal.setLayout(null);

        jLabel2.setText("Nro.Serie");
        pnlprincipal.add(jLabel2);
        jLabel2.setBounds(5, 5, 170, 20);

        txtNroSerie.setToolTipText("");
        // Registered here, before Init adds the desplazamientos listener; of the two listeners on
        // the serial field, only this one acts on Enter.
        txtNroSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroSerieKeyPressed(evt);
            }
        });
        pnlprincipal.add(txtNroSerie);
        txtNroSerie.setBounds(5, 28, 170, 26);

        lblChasis.setText("Nro.Chasis");
        pnlprincipal.add(lblChasis);
        lblChasis.setBounds(180, 5, 170, 20);

        // Chassis starts as "-" and both years as "0", so ValidaTextos passes for these fields
        // when the user leaves them untouched.
        txtNroChasis.setText("-");
        txtNroChasis.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroChasisKeyPressed(evt);
            }
        });
        pnlprincipal.add(txtNroChasis);
        txtNroChasis.setBounds(180, 28, 170, 26);

        txtAnioModelo.setText("0");
        txtAnioModelo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAnioModeloKeyPressed(evt);
            }
        });
        pnlprincipal.add(txtAnioModelo);
        txtAnioModelo.setBounds(352, 28, 90, 26);

        lblAnioModelo.setText("Año Modelo");
        pnlprincipal.add(lblAnioModelo);
        lblAnioModelo.setBounds(352, 5, 100, 20);

        txtAnioFabricacion.setText("0");
        txtAnioFabricacion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAnioFabricacionKeyPressed(evt);
            }
        });
        pnlprincipal.add(txtAnioFabricacion);
        txtAnioFabricacion.setBounds(445, 28, 88, 26);

        lblAñoFabricacion.setText("Año Fabricación");
        pnlprincipal.add(lblAñoFabricacion);
        lblAñoFabricacion.setBounds(445, 5, 110, 20);

        btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/accept.png"))); // NOI18N
        btnAdd.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        pnlprincipal.add(btnAdd);
        btnAdd.setBounds(533, 28, 40, 26);

        pnlDetalle.add(pnlprincipal, java.awt.BorderLayout.PAGE_START);

        pnlListados.setLayout(new java.awt.BorderLayout());

        jToolBar2.setBorder(null);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 24));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/editar16.png"))); // NOI18N
        btnEditar.setText("Editar");
        btnEditar.setBorderPainted(false);
        btnEditar.setFocusable(false);
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnEditar);

        jLabel14.setText("   |   ");
        jToolBar2.add(jLabel14);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_remove.png"))); // NOI18N
        jButton6.setText("Quitar");
        jButton6.setBorderPainted(false);
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton6);

        pnlListados.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new java.awt.Dimension(110, 167));
        jPanel4.setLayout(null);

        jLabel3.setText("Requerido");
        jLabel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.add(jLabel3);
        jLabel3.setBounds(20, 10, 80, 22);

        jLabel4.setText("Ingresado");
        jLabel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.add(jLabel4);
        jLabel4.setBounds(20, 60, 80, 22);

        jCheckBox1.setText("<html>Generar </br>Series</br> Correlativas</html>");
        jPanel4.add(jCheckBox1);
        jCheckBox1.setBounds(10, 110, 90, 50);

        // Required and entered quantities are read-only. Init and CountAddRows fill them, and
        // SaveNewRow and Activar parse them as doubles.
        txtRequerido.setEditable(false);
        txtRequerido.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.add(txtRequerido);
        txtRequerido.setBounds(20, 30, 80, 22);

        txtIngresados.setEditable(false);
        txtIngresados.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.add(txtIngresados);
        txtIngresados.setBounds(20, 80, 80, 22);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Database.png"))); // NOI18N
        jButton3.setText("Generar");
        jButton3.setMargin(new java.awt.Insets(2, 0, 2, 0));
        jPanel4.add(jButton3);
        jButton3.setBounds(13, 170, 80, 25);

        pnlListados.add(jPanel4, java.awt.BorderLayout.LINE_END);
        pnlListados.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlDetalle.add(pnlListados, java.awt.BorderLayout.CENTER);

        jPanel2.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter runs the add-or-update cycle; other keys, the arrows included, get no handling on this
     * field.
     */
    private void txtNroSerieKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroSerieKeyPressed
        if (evt.getKeyCode()==KeyEvent.VK_ENTER){
        Operaciones(); 
        txtNroSerie.requestFocus();
       }
    }//GEN-LAST:event_txtNroSerieKeyPressed

    private void txtNroChasisKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroChasisKeyPressed
    }//GEN-LAST:event_txtNroChasisKeyPressed

    private void txtAnioModeloKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAnioModeloKeyPressed
    }//GEN-LAST:event_txtAnioModeloKeyPressed

    private void txtAnioFabricacionKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAnioFabricacionKeyPressed
    }//GEN-LAST:event_txtAnioFabricacionKeyPressed

    /**
     * The toolbar Agregar button appends without consulting OP_FLAG; see addSeries.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
       addSeries();
    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * btnAdd follows the same OP_FLAG switch as Enter on the serial field.
     */
    private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddActionPerformed
       Operaciones();
    }//GEN-LAST:event_btnAddActionPerformed

    /**
     * Aceptar closes the dialog with OP set to 1; see SelectedRows.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
           SelectedRows();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The Quitar toolbar button soft-removes the selected row, the same as the popup item.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        DeleteRows();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Editar loads the selected row for updating and sets OP_FLAG to 2.
     */
    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditarActionPerformed
        EditRows();
    }//GEN-LAST:event_btnEditarActionPerformed

    private void QuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_QuitarActionPerformed
       DeleteRows();
    }//GEN-LAST:event_QuitarActionPerformed

    /**
     * The Activar popup item sets the selected row's state back to 1.
     */
    private void ActivarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ActivarActionPerformed
        Activar();
    }//GEN-LAST:event_ActivarActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Uses Nimbus when it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmIngresoSeries.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmIngresoSeries.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmIngresoSeries.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmIngresoSeries.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Uses the constructor that skips Init, so the dialog opens with no grid model and
                // no product data.
                frmIngresoSeries dialog = new frmIngresoSeries(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the stand-alone dialog ends the JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem Activar;
    private javax.swing.JMenuItem Quitar;
    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnEditar;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblAnioModelo;
    private javax.swing.JLabel lblAñoFabricacion;
    private javax.swing.JLabel lblChasis;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlListados;
    private javax.swing.JPanel pnlprincipal;
    private javax.swing.JTextField txtAnioFabricacion;
    private javax.swing.JTextField txtAnioModelo;
    private javax.swing.JTextField txtCodigo;
    /**
     * Shows the count of active rows as the double text written by CountAddRows.
     */
    private javax.swing.JTextField txtIngresados;
    private javax.swing.JTextField txtNomProd;
    private javax.swing.JTextField txtNroChasis;
    /**
     * Serial entry field; Enter here drives Operaciones.
     */
    private javax.swing.JTextField txtNroSerie;
    private javax.swing.JTextField txtRequerido;
    // End of variables declaration//GEN-END:variables
}
