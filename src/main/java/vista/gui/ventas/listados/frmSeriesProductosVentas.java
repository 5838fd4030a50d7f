/*
 * A modal Swing dialog for choosing serial-numbered units of one product, each identified by a
 * motor number and a chassis number, for a sales document being edited in another form. Listar
 * queries the available series for the product, warehouse and sale unit in a background
 * SwingWorker and fills the left table. Adding a series appends a row to the static ModelSeries
 * table of the calling form that OpForm selects. ViewRowsAll then copies that form's matching rows
 * back into the right table, and CountAddRows recounts them. The dialog keeps no list of its own:
 * every add, removal and refresh reads and writes the caller's model directly.
 */
package vista.gui.ventas.listados;

import Almacen.LSerieProducto;

import Common.EParametros;
import Common.IdSeries;
import Common.LParametros;

import Components.JTableRender.RenderTelefono;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import sistema.ModelClass;

import util.Gutil;

import vista.gui.almacen.frmNewGuiaremisionventas;
import vista.gui.ventas.frmNewFacturaciondirecta;
import vista.gui.ventas.frmNewNotacredito;
import vista.gui.ventas.frmNewSolicitudCredito;
import vista.gui.ventas.frmNewVentaDirecta;

/**
 * One product's selection session. OpForm picks which of five calling forms' static ModelSeries is
 * read and written, and the COLUM_ constants give the positions of that model's nine columns.
 */
public class frmSeriesProductosVentas extends javax.swing.JDialog {

    /**
     * Shared helper used for table styling, hiding columns, Enter handling in grids, and the
     * database parameters passed to LSerieProducto.
     */
    Gutil format = new Gutil();
    /*----------
     *Moldes de las tablas
     *----------- 
     */
    private ModelClass ModelSeries,  ModelSelect;
    /*
     *---------- 
     *Variables de Form ventas
     *---------- 
     */
    String id_producto;
    /**
     * Sale unit and, on the next line, warehouse, both taken from the data list. Both go into the
     * query condition. id_unidad also picks out this product's rows in the caller's model through
     * column COLUM_IDUNIDAD.
     */
    int id_unidad;
    int id_almacen;
    /**
     * Code of the calling form: 1 frmNewFacturaciondirecta, 2 frmNewSolicitudCredito, 3
     * frmNewNotacredito, 4 frmNewGuiaremisionventas, 5 frmNewVentaDirecta. Any other value makes
     * adding, viewing, counting and deleting skip the caller's model entirely.
     */
    private int OpForm;
    /*
     * Variables de Almacen
     *  
     */
    private LSerieProducto LSer;
    /**
     * Data access object and query condition, both rebuilt on every Listar call. IdSer carries the
     * where clause handed to v_serie_producto.
     */
    private IdSeries IdSer;
    /**
     * Result of the latest query. done() copies it into ModelSeries row by row in the same order,
     * which is why AddNewRow and ValidarExistenciasSeries can use the left table's selected row
     * index to read it. In this result, column 4 is the serie id, column 0 the motor number and
     * column 1 the chassis number.
     */
    private ListTableModel tblSerie;
    /**
     * Values of the row being added; AddNewRow fills them just before writing to the caller's
     * model.
     */
    private String id_Serie, NroChasis, NroMotor;
    /**
     * Line number from the data list (index 4), copied into column COLUM_ITEM of every row this
     * dialog adds. It stays 0 with the two-argument constructor.
     */
    int Item = 0;
    /**
     * Column positions in the callers' nine-column ModelSeries, each one more than the previous: 0
     * serie id, 1 motor, 2 chassis, 3 state, 4 product, 5 unit, 6 warehouse, 7 op, 8 item.
     * AddNewRow builds rows in this order, and ViewRowsAll, ValidarExistenciasSeries and
     * CountAddRows use the literal indexes 1, 3, 4 and 5 that must stay equal to these.
     */
    private static int COLUM_IDSERIE = 0;
    private static int COLUM_NROMOTOR = COLUM_IDSERIE + 1;
    private static int COLUM_NROCHASIS = COLUM_NROMOTOR + 1;
    private static int COLUM_IDESTADO = COLUM_NROCHASIS + 1;
    private static int COLUM_IDPRODUCTO = COLUM_IDESTADO + 1;
    private static int COLUM_IDUNIDAD = COLUM_IDPRODUCTO + 1;
    private static int COLUM_IDALMACEN = COLUM_IDUNIDAD + 1;
    /**
     * AddNewRow writes 1 into this column. DeleteRow removes rows holding 1 outright and only
     * changes the state of the others.
     */
    private static int COLUM_OP = COLUM_IDALMACEN + 1;
    private static int COLUM_ITEM = COLUM_OP + 1;

    /** Creates new form frmSeriesProductosVentas */
    public frmSeriesProductosVentas(java.awt.Frame parent, boolean modal) {
        // Builds the dialog without product data: id_producto stays null and the numeric filters
        // stay 0 when Init starts the first query.
        super(parent, modal);
        initComponents();
        Init();
    }

    public frmSeriesProductosVentas(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        /*
         * data: id_producto, nombre del producto, id_unidad, id_almacen, item,
         * cantidad requerida, formulario de origen (OpForm)
         */
        id_producto = data.get(0).toString();
        txtCodigo.setText(id_producto);
        txtNomProd.setText(data.get(1).toString());
        // Integer.valueOf on toString accepts either Integer items or numeric strings. A
        // non-numeric entry throws NumberFormatException and the dialog is not built.
        id_unidad = Integer.valueOf(data.get(2).toString());
        id_almacen = Integer.valueOf(data.get(3).toString());
        Item = Integer.valueOf(data.get(4).toString());
        // Kept as text here; OpGrabar parses it later with Double.valueOf, so it must hold a
        // number.
        txtRequerido.setText(data.get(5).toString());
        OpForm = Integer.valueOf(data.get(6).toString());
        // Runs after Init because it needs ModelSelect, which CabSeriesSelect creates. It shows
        // the series already chosen for this product and unit in earlier openings, and it sets
        // txtIngresados.
        Init();
        ViewRowsAll();

    }

    /**
     *Inicializa el formulario
     */
    private void Init() {
        txtNroSerie.requestFocus();
        // getRootPane returns the pane built by createRootPane, so the border and the key bindings
        // live on the same pane.
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pnlProducto.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlprincipal.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        //Estilo de las tablas
	format.MetroTableUI(this.tblGridSeries,jScrollPane1);
	format.MetroTableUI(this.tblGridSeries_Select,jScrollPane2);
        tblGridSeries.setShowHorizontalLines(false);
        // Both models must exist before Listar, since the worker's done() writes into ModelSeries.
        CabSeries();
        CabSeriesSelect();
        Listar();
        format.EnterGrid(tblGridSeries);
    }

    /**
     *Crea la cabecera de la tabla de series disponibles
     */
    private void CabSeries() {
        // A new model replaces the placeholder DefaultTableModel from initComponents. Its four
        // columns follow the order done() writes: serie id, motor, chassis, state.
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("IdSerie");
        ModelSeries.addColumn("Nro.Motor");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Idestado");
        tblGridSeries.setModel(ModelSeries);
        tblGridSeries.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridSeries.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridSeries.setDefaultRenderer(Object.class, new RenderTelefono(3));        
        // When the flag check holds, column 1 is relabelled and the chassis column 2 is hidden
        // too. Otherwise only the id and state columns 0 and 3 are hidden. repaint is called after
        // the header text changes.
        if(isTiendaIformatica()) {
            tblGridSeries.getColumnModel().getColumn(1).setHeaderValue("Nro.Serie");
            tblGridSeries.repaint();
            format.setOcultarColumnasJTable(tblGridSeries, new int[]{0,3,2});

        } else {
            format.setOcultarColumnasJTable(tblGridSeries, new int[]{0,3});
        }            
    }

    /**
     * Returns true when at least one entry of LParametros.Parametros() has flag id 27 and
     * isOperacion() true. An empty list or no match gives false. CabSeries and CabSeriesSelect
     * each call it once during Init.
     */
    private boolean isTiendaIformatica() {
        boolean res = false;
        List<EParametros> search = (List<EParametros>) UtilsClass.Filter(LParametros.Parametros(),
                new Predicate<EParametros>() {
                    @Override
                    public boolean CompareObject(EParametros o) {
                        boolean returnValue = false;
                        // The filter keeps only entries whose flag id equals 27.
                        returnValue = (o.getIdflagconfig() == 27);
                        return returnValue;
                    }
                }
        );
        // The loop does not stop at the first match; any matching entry with isOperacion() true
        // sets the result, so the outcome is the same.
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Nine columns in COLUM_ order, so ViewRowsAll can copy columns 0 to 8 of the caller's rows by
     * position. With the flag off, columns 0 and 3 to 8 are hidden, leaving motor and chassis
     * visible. With the flag on, chassis is hidden as well.
     */
    private void CabSeriesSelect() {
        ModelSelect = new ModelClass();
        ModelSelect.addColumn("IdSerie");
        ModelSelect.addColumn("Nro.Motor");
        ModelSelect.addColumn("Nro.Chasis");
        ModelSelect.addColumn("Id_Estado");
        ModelSelect.addColumn("Id_Producto");
        ModelSelect.addColumn("Id_Unidad");
        ModelSelect.addColumn("Id_Almacen");
        ModelSelect.addColumn("OP");
        ModelSelect.addColumn("Id_Serieventa");
        tblGridSeries_Select.setModel(ModelSelect);
        tblGridSeries_Select.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridSeries_Select.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridSeries_Select.setDefaultRenderer(Object.class, new RenderTelefono(3));    
        if (isTiendaIformatica()) {
            tblGridSeries_Select.getColumnModel().getColumn(1).setHeaderValue("Nro.Serie");
            tblGridSeries_Select.repaint();
            format.setOcultarColumnasJTable(tblGridSeries_Select, new int[] { 0, 2, 3, 4, 5, 6, 7, 8 });
        } else {
            format.setOcultarColumnasJTable(tblGridSeries_Select, new int[] { 0, 3, 4, 5, 6, 7, 8 });
        }
    }

    /**
     * Runs the series query off the event thread and refills the left table when it finishes. It
     * is called from Init, from Enter in the search box and from the database button. Each run
     * overwrites tblSerie, so AddNewRow always reads the latest result.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                LSer = new LSerieProducto(format.paramsDatabase());
                IdSer = new IdSeries();
                // Comillas y barras invertidas escapadas para no romper el literal SQL
                String filtro = sqlLiteral("%" + txtNroSerie.getText() + "%");
                String producto = sqlLiteral(id_producto);
                // The Nro.Serie radio filters on nro_serie and the Nro.Chasis radio on nro_chasis.
                // Warehouse and unit are ints and go into the condition as plain numbers, while
                // the product code is quoted by sqlLiteral.
                if (chkSerie.isSelected()) {
                    IdSer.setCondicion(" where id_producto=" + producto + " and id_almacen=" + id_almacen + " and id_unidadventa=" + id_unidad + " and nro_serie ilike " + filtro);
                } else {
                    IdSer.setCondicion(" where id_producto=" + producto + " and id_almacen=" + id_almacen + " and id_unidadventa=" + id_unidad + " and nro_chasis ilike " + filtro);
                }
                // The result is stored in the field as well as returned, because done() reads
                // tblSerie rather than calling get().
                tblSerie = LSer.v_serie_producto(IdSer);
                return tblSerie;
            }

            @Override
            protected void done() {
                super.done();
                // done() runs on the event thread. It clears the table and rebuilds it in
                // tblSerie's order, mapping query columns 4, 0 and 1 to serie id, motor and
                // chassis, and setting the state column to 1 for every row.
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerie.getRowCount(); i++) {
                    ModelSeries.addRow(new Object[]{tblSerie.getValueAt(i, 4), tblSerie.getValueAt(i, 0), tblSerie.getValueAt(i, 1), 1});
                }
            }
        };
        worker.execute();
    }

    /**
     * Builds a PostgreSQL escape-string literal: every backslash and every single quote is
     * doubled, and the result is wrapped in E'...'. Example: O'Hara\1 becomes E'O''Hara\\1'. A
     * null value throws NullPointerException at value.replace.
     */
    private static String sqlLiteral(String value) {
        return "E'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Takes the left table's selected row and reads its id, motor and chassis from tblSerie at the
     * same index (see done()). It then appends a nine-column row to the caller's model with state
     * "18", product, unit, warehouse, op 1 and Item. Motor and chassis are trimmed; the id is not.
     */
    private void AddNewRow() {
        int row = tblGridSeries.getSelectedRow();
        id_Serie = tblSerie.getValueAt(row, 4).toString();
        NroMotor = tblSerie.getValueAt(row, 0).toString().trim();
        NroChasis = tblSerie.getValueAt(row, 1).toString().trim();
        
        // Each test is separate, but OpForm holds one value, so at most one caller model receives
        // the row.
        if (OpForm == 1) {
            frmNewFacturaciondirecta.ModelSeries.addRow(new Object[]{id_Serie, NroMotor, NroChasis,  "18",id_producto, id_unidad, id_almacen,1,Item});
        }
        if (OpForm == 2) {
            frmNewSolicitudCredito.ModelSeries.addRow(new Object[]{id_Serie, NroMotor, NroChasis,  "18",id_producto, id_unidad, id_almacen,1,Item});
        }
        if (OpForm == 3) {
            frmNewNotacredito.ModelSeries.addRow(new Object[]{id_Serie, NroMotor, NroChasis,  "18",id_producto, id_unidad, id_almacen,1,Item});
        }
        if (OpForm == 4) {
            frmNewGuiaremisionventas.ModelSeries.addRow(new Object[]{id_Serie, NroMotor, NroChasis,  "18", id_producto, id_unidad, id_almacen,1,Item});
        }
        if (OpForm == 5) {
            frmNewVentaDirecta.ModelSeries.addRow(new Object[]{id_Serie, NroMotor, NroChasis,  "18", id_producto, id_unidad, id_almacen,1,Item});
        }
    }

    /**
     * Returns false when the caller's model already has a row whose column 1 equals the selected
     * motor number, ignoring case and outer spaces, and whose state column parses to 18. Rows in
     * another state, such as those DeleteRow set to "7", do not block the same motor number.
     * Example: selected " abc1 " against a caller row "ABC1" with state "18" gives false.
     */
    private boolean ValidarExistenciasSeries() {
        boolean res = true;
        int row = tblGridSeries.getSelectedRow();
         String Nro_motor = tblSerie.getValueAt(row, 0).toString().trim();
        if (OpForm == 1) {
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                // Only the motor number is compared, not the serie id. Integer.valueOf requires
                // the state column to hold a numeric value in every row it reaches.
                if (Nro_motor.equalsIgnoreCase(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 1).toString().trim()) && Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3).toString())==18) {
                    res = false;
                    break;
                }
            }
        }
        if (OpForm == 2) {
            for (int i = 0; i < frmNewSolicitudCredito.ModelSeries.getRowCount(); i++) {
                if (Nro_motor.equalsIgnoreCase(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 1).toString().trim())&& Integer.valueOf(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 3).toString())==18) {
                    res = false;
                    break;
                }
            }
        }
        if (OpForm == 3) {
            for (int i = 0; i < frmNewNotacredito.ModelSeries.getRowCount(); i++) {
                if (Nro_motor.equalsIgnoreCase(frmNewNotacredito.ModelSeries.getValueAt(i, 1).toString().trim())&&Integer.valueOf(frmNewNotacredito.ModelSeries.getValueAt(i, 3).toString())==18) {
                    res = false;
                    break;
                }
            }
        }
        if (OpForm == 4) {
            for (int i = 0; i < frmNewGuiaremisionventas.ModelSeries.getRowCount(); i++) {
                if (Nro_motor.equalsIgnoreCase(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 1).toString().trim()) && Integer.valueOf(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 3).toString())==18) {
                    res = false;
                    break;
                }
            }
        }
        if (OpForm == 5) {
            for (int i = 0; i < frmNewVentaDirecta.ModelSeries.getRowCount(); i++) {
                if (Nro_motor.equalsIgnoreCase(frmNewVentaDirecta.ModelSeries.getValueAt(i, 1).toString().trim()) && Integer.valueOf(frmNewVentaDirecta.ModelSeries.getValueAt(i, 3).toString())==18) {
                    res = false;
                    break;
                }
            }
        }       
        return res;
    }

    /**
     * Adds the selected series only when it is not already active in the caller and Ingresados is
     * below Requerido. Both texts are parsed as doubles because CountAddRows writes values such as
     * "2.0". Example: Requerido 2 and Ingresados 2.0 show the message and add nothing, while
     * Ingresados 1.0 adds the row.
     */
    private void OpGrabar() {
        if (ValidarExistenciasSeries()) {
            if (Double.valueOf(txtIngresados.getText()) < Double.valueOf(txtRequerido.getText())) {
                AddNewRow();
            } else {
                JOptionPane.showMessageDialog(this, "Las series requeridas se han ingresados en su totalidad", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
            // Runs after both an add and a refusal, so the right table and the count always
            // reflect the caller's model.
            ViewRowsAll();
        } else {
            JOptionPane.showMessageDialog(this, "El registro seleccionado ya esta en la lista", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebuilds the right table from the caller's model. Each row whose product column 4 equals
     * txtCodigo's text and whose unit column 5 parses to id_unidad is copied with all nine
     * columns, in the caller's order. State is not checked, so rows DeleteRow marked "7" stay
     * listed. It ends by calling CountAddRows.
     */
    private void ViewRowsAll() {
        int cant = 0;
        System.err.println("A");
        ModelSelect.removeAllRows();
        if (OpForm == 1) {
            System.err.println("B");
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                // String.equals against the cell Object matches only when the cell holds an equal
                // String. AddNewRow stores id_producto as a String, so the rows it writes always
                // match.
                if (txtCodigo.getText().equals(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 0), frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 1), 
                                frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 2), frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3),
                                frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4), frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5),
                                frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 6), frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 7),
                                frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 8)});
                        cant++;

                    }
                }
            }
        }
        // Same copy for form 2. parentRow repeats this product-and-unit test, so the two must keep
        // the same filter and order.
        if (OpForm == 2) {
            System.err.println("B");
            for (int i = 0; i < frmNewSolicitudCredito.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                if (txtCodigo.getText().equals(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{frmNewSolicitudCredito.ModelSeries.getValueAt(i, 0), frmNewSolicitudCredito.ModelSeries.getValueAt(i, 1), 
                                frmNewSolicitudCredito.ModelSeries.getValueAt(i, 2), frmNewSolicitudCredito.ModelSeries.getValueAt(i, 3),
                                frmNewSolicitudCredito.ModelSeries.getValueAt(i, 4), frmNewSolicitudCredito.ModelSeries.getValueAt(i, 5),
                                frmNewSolicitudCredito.ModelSeries.getValueAt(i, 6), frmNewSolicitudCredito.ModelSeries.getValueAt(i, 7),
                                frmNewSolicitudCredito.ModelSeries.getValueAt(i, 8)});
                        cant++;

                    }
                }
            }
        }
        // Same copy for form 3.
        if (OpForm == 3) {
            System.err.println("B");
            for (int i = 0; i < frmNewNotacredito.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                if (txtCodigo.getText().equals(frmNewNotacredito.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewNotacredito.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{frmNewNotacredito.ModelSeries.getValueAt(i, 0), frmNewNotacredito.ModelSeries.getValueAt(i, 1), 
                                frmNewNotacredito.ModelSeries.getValueAt(i, 2), frmNewNotacredito.ModelSeries.getValueAt(i, 3),
                                frmNewNotacredito.ModelSeries.getValueAt(i, 4), frmNewNotacredito.ModelSeries.getValueAt(i, 5),
                                frmNewNotacredito.ModelSeries.getValueAt(i, 6), frmNewNotacredito.ModelSeries.getValueAt(i, 7),
                                frmNewNotacredito.ModelSeries.getValueAt(i, 8)});
                        cant++;

                    }
                }
            }
        }
        // Same copy for form 4.
        if (OpForm == 4) {
            System.err.println("B");
            for (int i = 0; i < frmNewGuiaremisionventas.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                if (txtCodigo.getText().equals(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 0), frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 1), 
                                frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 2), frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 3),
                                frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 4), frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 5),
                                frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 6), frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 7),
                                frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 8)});
                        cant++;

                    }
                }
            }
        }
        
        // Same copy for form 5.
        if (OpForm == 5) {
            System.err.println("B");
            for (int i = 0; i < frmNewVentaDirecta.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                if (txtCodigo.getText().equals(frmNewVentaDirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewVentaDirecta.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{frmNewVentaDirecta.ModelSeries.getValueAt(i, 0), frmNewVentaDirecta.ModelSeries.getValueAt(i, 1), 
                                frmNewVentaDirecta.ModelSeries.getValueAt(i, 2), frmNewVentaDirecta.ModelSeries.getValueAt(i, 3),
                                frmNewVentaDirecta.ModelSeries.getValueAt(i, 4), frmNewVentaDirecta.ModelSeries.getValueAt(i, 5),
                                frmNewVentaDirecta.ModelSeries.getValueAt(i, 6), frmNewVentaDirecta.ModelSeries.getValueAt(i, 7),
                                frmNewVentaDirecta.ModelSeries.getValueAt(i, 8)});
                        cant++;

                    }
                }
            }
        }
        CountAddRows();

    }

    /**
     * Counts the caller's rows for this product and unit whose state parses to 18 and writes the
     * count as a double. For example, three such rows give "3.0". Rows in other states are
     * skipped, so the count can be lower than the number of rows ViewRowsAll shows.
     */
    private void CountAddRows() {
        double cant = 0;
        System.err.println("in 1");
        if (OpForm == 1) {
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if (id_unidad == Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5).toString()) && Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3).toString()) == 18) {
                        cant++;
                    }
                }
            }
        }
        if (OpForm == 2) {
            for (int i = 0; i < frmNewSolicitudCredito.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if (id_unidad == Integer.valueOf(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 5).toString()) && Integer.valueOf(frmNewSolicitudCredito.ModelSeries.getValueAt(i, 3).toString()) == 18) {
                        cant++;
                    }
                }
            }
        }
        if (OpForm == 3) {
            for (int i = 0; i < frmNewNotacredito.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewNotacredito.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if (id_unidad == Integer.valueOf(frmNewNotacredito.ModelSeries.getValueAt(i, 5).toString()) && Integer.valueOf(frmNewNotacredito.ModelSeries.getValueAt(i, 3).toString()) == 18) {
                        cant++;
                    }
                }
            }
        }
        if (OpForm == 4) {
            for (int i = 0; i < frmNewGuiaremisionventas.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if (id_unidad == Integer.valueOf(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 5).toString()) && Integer.valueOf(frmNewGuiaremisionventas.ModelSeries.getValueAt(i, 3).toString()) == 18) {
                        cant++;
                    }
                }
            }
        }
        if (OpForm == 5) {
            for (int i = 0; i < frmNewVentaDirecta.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewVentaDirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if (id_unidad == Integer.valueOf(frmNewVentaDirecta.ModelSeries.getValueAt(i, 5).toString()) && Integer.valueOf(frmNewVentaDirecta.ModelSeries.getValueAt(i, 3).toString()) == 18) {
                        cant++;
                    }
                }
            }
        }
        // OpGrabar reads this text back with Double.valueOf, so the double format parses cleanly.
        txtIngresados.setText(cant + "");
    }

    /**
     * Acts on the right table's selected row. After confirmation it maps that row to the caller's
     * model with parentRow. If the row's op column is 1 it is removed; otherwise its state becomes
     * "7" and the row is kept. Answering No returns before any refresh; with no selection the
     * method goes straight to the refresh.
     */
    private void DeleteRow() {
        if (tblGridSeries_Select.getSelectedRowCount() > 0) {
            int res = JOptionPane.showConfirmDialog(this, "Está seguro de Eliminar el item seleccionado."
                    + "\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION
                    , JOptionPane.WARNING_MESSAGE);

            if (res != JOptionPane.YES_OPTION) {
                return;
            }

            int row = tblGridSeries_Select.getSelectedRow();

            if (OpForm == 1) {
                // The index passed is the right table's row, not the caller's; parentRow
                // translates it. A result of -1 leaves the caller's model unchanged.
                int selectedRow = parentRow(frmNewFacturaciondirecta.ModelSeries, tblGridSeries_Select.getSelectedRow());
                if (selectedRow > -1) {
                    String __op = frmNewFacturaciondirecta.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    if (Integer.valueOf(__op) == 1) {
                        frmNewFacturaciondirecta.ModelSeries.removeRow(selectedRow);
                    } else {
                        // A row kept with state "7" drops out of CountAddRows and
                        // ValidarExistenciasSeries but still appears in ViewRowsAll.
                        frmNewFacturaciondirecta.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
            if (OpForm == 2) {
                int selectedRow = parentRow(frmNewSolicitudCredito.ModelSeries, tblGridSeries_Select.getSelectedRow());
                if (selectedRow > -1) {
                    String __op = frmNewSolicitudCredito.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    if (Integer.valueOf(__op) == 1) {
                        frmNewSolicitudCredito.ModelSeries.removeRow(selectedRow);
                    } else {
                        frmNewSolicitudCredito.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
            if (OpForm == 3) {
                int selectedRow = parentRow(frmNewNotacredito.ModelSeries, tblGridSeries_Select.getSelectedRow());
                if (selectedRow > -1) {
                    String __op = frmNewNotacredito.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    if (Integer.valueOf(__op) == 1) {
                        frmNewNotacredito.ModelSeries.removeRow(selectedRow);
                    } else {
                        frmNewNotacredito.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
            if (OpForm == 4) {
                int selectedRow = parentRow(frmNewGuiaremisionventas.ModelSeries, tblGridSeries_Select.getSelectedRow());
                if (selectedRow > -1) {
                    String __op = frmNewGuiaremisionventas.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    if (Integer.valueOf(__op) == 1) {
                        frmNewGuiaremisionventas.ModelSeries.removeRow(selectedRow);
                    } else {
                        frmNewGuiaremisionventas.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
            
            if (OpForm == 5) {
                int selectedRow = parentRow(frmNewVentaDirecta.ModelSeries, tblGridSeries_Select.getSelectedRow());
                if (selectedRow > -1) {
                    String __op = frmNewVentaDirecta.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    if (Integer.valueOf(__op) == 1) {
                        frmNewVentaDirecta.ModelSeries.removeRow(selectedRow);
                    } else {
                        frmNewVentaDirecta.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
        }
        // Refreshes from the caller's model, then selects and focuses the first row so the Delete
        // key can be pressed again at once.
        ViewRowsAll();
        CountAddRows();
        tblGridSeries_Select.changeSelection(0, 0, false, false);
        tblGridSeries_Select.requestFocus();

    }

    /**
     *Devuelve la fila del modelo de origen que corresponde a la fila seleccionada
     */
    private int parentRow(javax.swing.table.TableModel model, int selectedRow) {
        // Returns the index in model of the selectedRow-th row that passes the same
        // product-and-unit test as ViewRowsAll. It returns -1 when selectedRow is negative or past
        // the last match. Example: caller rows for products A, B, A, A with one unit and
        // selectedRow 1 match at 0, 2 and 3; k reaches 1 at i=2, so 2 is returned.
        int k = -1;
        for (int i = 0; selectedRow > -1 && i < model.getRowCount(); i++) {
            // This uses COLUM_IDPRODUCTO and COLUM_IDUNIDAD, whose values 4 and 5 equal the
            // literals in ViewRowsAll. If the two tests differ, deletions land on the wrong caller
            // row.
            if (txtCodigo.getText().equals(model.getValueAt(i, COLUM_IDPRODUCTO))
                    && id_unidad == Integer.valueOf(model.getValueAt(i, COLUM_IDUNIDAD).toString())) {
                k++;
                if (k == selectedRow) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify
     * this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The button group makes the two filter radios exclusive.
        btgrTipobusqueda = new javax.swing.ButtonGroup();
        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuActivar = new javax.swing.JMenuItem();
        mnuQuitar = new javax.swing.JMenuItem();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        pnlprincipal = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtNroSerie = new javax.swing.JTextField();
        chkSerie = new javax.swing.JRadioButton();
        chkChasis = new javax.swing.JRadioButton();
        txtRequerido = new javax.swing.JTextField();
        txtIngresados = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        pnlListados = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridSeries = new javax.swing.JTable();
        jLabel7 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridSeries_Select = new javax.swing.JTable();
        jLabel9 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        pnlProducto = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        txtNomProd = new javax.swing.JTextField();

        // The Activar and Eliminar items form the popup menu attached to the right table.
        mnuActivar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tick.png"))); // NOI18N
        mnuActivar.setText("Activar");
        mnuActivar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuActivarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuActivar);

        mnuQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        mnuQuitar.setText("Eliminar");
        mnuQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuQuitarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuQuitar);

        // DISPOSE_ON_CLOSE is set, and formWindowClosing also hides and disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SERIES DE PRODUCTOS");
        setMinimumSize(new java.awt.Dimension(650, 350));
        setPreferredSize(new java.awt.Dimension(400, 267));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 36));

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

        jLabel1.setText("   |   ");
        jToolBar1.add(jLabel1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton2.setText("Salir");
        jButton2.setBorderPainted(false);
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        // The toolbar with Aceptar and Salir sits at the bottom edge.
        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setPreferredSize(new java.awt.Dimension(300, 200));
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setPreferredSize(new java.awt.Dimension(670, 200));
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        pnlprincipal.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.setPreferredSize(new java.awt.Dimension(300, 50));
        // Null layout: children are placed only by their setBounds calls, so moving or resizing a
        // field means editing those numbers.
        pnlprincipal.setLayout(null);

        jLabel2.setText("Filtrar por :");
        pnlprincipal.add(jLabel2);
        jLabel2.setBounds(5, 3, 70, 20);

        txtNroSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroSerieKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNroSerieKeyReleased(evt);
            }
        });
        pnlprincipal.add(txtNroSerie);
        txtNroSerie.setBounds(10, 25, 230, 22);

        // chkSerie starts selected, so Listar filters by nro_serie until Nro.Chasis is chosen.
        // Changing the radio does not rerun the query; that needs Enter or the database button.
        btgrTipobusqueda.add(chkSerie);
        btgrTipobusqueda.add(chkChasis);
        chkSerie.setSelected(true);
        chkSerie.setText("Nro.Serie ");
        pnlprincipal.add(chkSerie);
        chkSerie.setBounds(90, 3, 90, 20);

        chkChasis.setText("Nro.Chasis");
        pnlprincipal.add(chkChasis);
        chkChasis.setBounds(185, 3, 90, 20);

        // Requerido and Ingresados are read-only and start at "0". The data constructor fills
        // Requerido, and CountAddRows fills Ingresados.
        txtRequerido.setEditable(false);
        txtRequerido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtRequerido.setText("0");
        txtRequerido.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(txtRequerido);
        txtRequerido.setBounds(300, 25, 80, 22);

        txtIngresados.setEditable(false);
        txtIngresados.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtIngresados.setText("0");
        txtIngresados.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(txtIngresados);
        txtIngresados.setBounds(380, 25, 80, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("Requerido");
        jLabel10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(jLabel10);
        jLabel10.setBounds(300, 5, 80, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("Ingresado");
        jLabel11.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(jLabel11);
        jLabel11.setBounds(380, 5, 80, 22);

        // The database-icon button reruns Listar with the current text and radio choice.
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Database.png"))); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        pnlprincipal.add(jButton3);
        jButton3.setBounds(240, 25, 50, 22);

        pnlDetalle.add(pnlprincipal, java.awt.BorderLayout.PAGE_START);

        pnlListados.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlListados.setLayout(new javax.swing.BoxLayout(pnlListados, javax.swing.BoxLayout.LINE_AXIS));

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by CabSeries during Init.
        tblGridSeries.setModel(new javax.swing.table.DefaultTableModel(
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
        // Pressing the left table enables Add and disables Remove; Enter in it adds the selected
        // series.
        tblGridSeries.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblGridSeriesMousePressed(evt);
            }
        });
        tblGridSeries.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridSeriesKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblGridSeries);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel7.setForeground(new java.awt.Color(0, 102, 204));
        jLabel7.setText("SERIES DISPONIBLES");
        jPanel4.add(jLabel7, java.awt.BorderLayout.PAGE_START);

        pnlListados.add(jPanel4);

        jPanel5.setPreferredSize(new java.awt.Dimension(150, 0));
        jPanel5.setLayout(null);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setBorderPainted(false);
        // Add and Remove start disabled; pressing either table enables the matching button.
        btnAgregar.setEnabled(false);
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jPanel5.add(btnAgregar);
        btnAgregar.setBounds(10, 50, 50, 25);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setBorderPainted(false);
        btnQuitar.setEnabled(false);
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jPanel5.add(btnQuitar);
        btnQuitar.setBounds(10, 80, 50, 25);

        pnlListados.add(jPanel5);

        jPanel6.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by CabSeriesSelect during Init.
        tblGridSeries_Select.setModel(new javax.swing.table.DefaultTableModel(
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
        // The popup menu lets Eliminar remove the selected row, like the Remove button.
        tblGridSeries_Select.setComponentPopupMenu(jPopupMenu1);
        tblGridSeries_Select.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblGridSeries_SelectMousePressed(evt);
            }
        });
        tblGridSeries_Select.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridSeries_SelectKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tblGridSeries_Select);

        jPanel6.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel9.setForeground(new java.awt.Color(0, 102, 204));
        jLabel9.setText("SERIES SELECCIONADAS");
        jPanel6.add(jLabel9, java.awt.BorderLayout.PAGE_START);

        pnlListados.add(jPanel6);

        pnlDetalle.add(pnlListados, java.awt.BorderLayout.CENTER);

        jPanel2.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 31));
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlProducto.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlProducto.setPreferredSize(new java.awt.Dimension(0, 30));
        pnlProducto.setLayout(null);

        jLabel8.setFont(new java.awt.Font("Calibri", 1, 12));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Producto :");
        pnlProducto.add(jLabel8);
        jLabel8.setBounds(5, 5, 80, 22);

        txtCodigo.setEditable(false);
        pnlProducto.add(txtCodigo);
        txtCodigo.setBounds(90, 5, 90, 22);

        txtNomProd.setEditable(false);
        pnlProducto.add(txtNomProd);
        txtNomProd.setBounds(180, 5, 320, 22);

        jPanel1.add(pnlProducto, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>

    /**
     * Add button: validates and appends the left table's selected series through OpGrabar.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
       OpGrabar();
}//GEN-LAST:event_btnAgregarActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        DeleteRow();
}//GEN-LAST:event_btnQuitarActionPerformed

    private void txtNroSerieKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroSerieKeyPressed
        // Key code 10 is KeyEvent.VK_ENTER; it reruns the query with the current search text.
        if (evt.getKeyCode() == 10) {
            Listar();
        }
}//GEN-LAST:event_txtNroSerieKeyPressed

    /**
     * Salir hides and disposes. Choices are already written into the caller's model, so closing
     * does not discard them.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Aceptar refreshes the right table and count, then only hides the dialog, so whoever holds it
     * can show it again.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ViewRowsAll();
        this.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Closing the window behaves like Salir.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Popup Eliminar shares DeleteRow with the Remove button and the Delete key.
     */
    private void mnuQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQuitarActionPerformed
        DeleteRow();
        
    }//GEN-LAST:event_mnuQuitarActionPerformed

    private void mnuActivarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuActivarActionPerformed
        
    }//GEN-LAST:event_mnuActivarActionPerformed

    /**
     * Pressing the right table switches the enabled button from Add to Remove.
     */
    private void tblGridSeries_SelectMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridSeries_SelectMousePressed
        btnAgregar.setEnabled(false);
        btnQuitar.setEnabled(true); 
}//GEN-LAST:event_tblGridSeries_SelectMousePressed

    private void tblGridSeriesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridSeriesKeyPressed

        // Enter on the left table adds the selected series, the same as the Add button.
        if (evt.getKeyCode() == 10) {
            OpGrabar();
        }
}//GEN-LAST:event_tblGridSeriesKeyPressed

    /**
     * Pressing the left table switches the enabled button from Remove to Add.
     */
    private void tblGridSeriesMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridSeriesMousePressed
        btnAgregar.setEnabled(true);
        btnQuitar.setEnabled(false);  
}//GEN-LAST:event_tblGridSeriesMousePressed

    private void txtNroSerieKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroSerieKeyReleased
        // Down arrow moves from the search box to the first available series, but only when the
        // table has rows.
        if (evt.getKeyCode() == 40) { //Si presiona 'Abajo'
            if (tblGridSeries.getRowCount() > 0) {
                tblGridSeries.changeSelection(0, 0, false, false);
                tblGridSeries.requestFocus();
            }
        }
}//GEN-LAST:event_txtNroSerieKeyReleased

    private void tblGridSeries_SelectKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridSeries_SelectKeyPressed
        // Key code 127 is KeyEvent.VK_DELETE; it removes the selected row of the right table.
        if (evt.getKeyCode() == 127) {
            DeleteRow();
        }
}//GEN-LAST:event_tblGridSeries_SelectKeyPressed

    /**
     * Reruns the query from the button beside the search box.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Tries the "gnome" look and feel. Any failure is only logged, and the dialog still opens
        // with the current look.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("gnome".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The two-argument constructor gives no product data, and closing the window ends
                // the process.
                frmSeriesProductosVentas dialog = new frmSeriesProductosVentas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog calls this while its own constructor runs, before initComponents. The listeners
     * therefore touch txtNroSerie and tblGridSeries_Select only when a key is pressed, by which
     * time those fields exist. WHEN_IN_FOCUSED_WINDOW makes the three keys work whichever
     * component has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the dialog, unlike Salir, which also disposes it.
                setVisible(false);
            }
        };
        ActionListener BuscarItem = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                // Focuses the search box and selects its text, so typing replaces the previous
                // filter.
                txtNroSerie.requestFocusInWindow();
                txtNroSerie.selectAll();
            }
        };
        ActionListener SelectItem = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                // The row check avoids selecting in an empty table.
                if(tblGridSeries_Select.getRowCount()>0){
                    tblGridSeries_Select.changeSelection(0, 0, false, false);
                    tblGridSeries_Select.requestFocus();
                }
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Key codes 107 and 109 are KeyEvent.VK_ADD and KeyEvent.VK_SUBTRACT. The first jumps to
        // the search box; the second jumps to the selected-series table.
        KeyStroke stroke_add = KeyStroke.getKeyStroke(107, 0);
        KeyStroke stroke_item = KeyStroke.getKeyStroke(109, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(BuscarItem, stroke_add, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(SelectItem, stroke_item, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup btgrTipobusqueda;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JRadioButton chkChasis;
    private javax.swing.JRadioButton chkSerie;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem mnuActivar;
    private javax.swing.JMenuItem mnuQuitar;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlListados;
    private javax.swing.JPanel pnlProducto;
    private javax.swing.JPanel pnlprincipal;
    /**
     * Left table of available series, filled from tblSerie.
     */
    private javax.swing.JTable tblGridSeries;
    /**
     * Right table mirroring the caller's rows for this product and unit.
     */
    private javax.swing.JTable tblGridSeries_Select;
    private javax.swing.JTextField txtCodigo;
    /**
     * Holds the active count written by CountAddRows, which OpGrabar compares with txtRequerido.
     */
    private javax.swing.JTextField txtIngresados;
    private javax.swing.JTextField txtNomProd;
    private javax.swing.JTextField txtNroSerie;
    private javax.swing.JTextField txtRequerido;
    // End of variables declaration//GEN-END:variables
}
