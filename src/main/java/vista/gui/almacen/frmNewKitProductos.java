/*
 * Runs a Swing internal frame that records a product kit: a header naming the kit product, how
 * many kits to make, their cost, the warehouse and a concept, plus a grid of component products.
 * At startup it loads document types, series, warehouses and exchange data from cached lists and
 * shows the next correlatives for the kit, the entry note and the exit note. Grid edits go through
 * one table-model listener. That listener runs a background product lookup, asks for stock and
 * recalculates quantity, cost and total using the mode held in op_det. Saving validates the
 * header, packs header values and the whole grid model into an EKitProducto, sends it through
 * LKitProducto.GrabarKit, then clears the form and reloads the correlatives.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EConversionUnidades;
import Almacen.EKitProducto;
import Almacen.EPrecios;
import Almacen.LAlmacen;
import Almacen.LConversionUnidades;
import Almacen.LKitProducto;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.ESeries;
import Common.ETranzaccion;
import Common.LComprobantes;
import Common.LIgv;
import Common.LSeries;
import Common.LTcambio;
import Common.LTranzaccion;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListconceptos;
import vista.gui.listados.frmSearchUnimedventa;

/**
 * State is shared across handlers. Model and item hold the grid rows, op_det holds the last edited
 * grid column, and op holds the record mode. The combo models hold the chosen document type,
 * series, warehouse and unit, and Grabar reads them all at save time.
 */
public class frmNewKitProductos extends javax.swing.JInternalFrame {

    /**
     * Table model behind tblGrid, created in Cabecera. All row reads and writes in this class go
     * through it, and Grabar hands it as a whole to EKitProducto, hidden id columns included.
     */
    private ModelClass Model;
    ///declaramos los combos box model para comboBox
    private ComboBoxModel cboComprobanteNI;
    private ComboBoxModel cboComprobanteNS;
    private ComboBoxModel cboTranzaccion;
    private ComboBoxModel cboUnidadBase;
    private ComboBoxModel cboUnidadDestino;
    Gutil format = new Gutil();
    private ComboBoxModel cboSeriesNI;
    private EUsuario ListUsuario;
    private ComboBoxModel cboSeriesNS;
    private String Plantilla;
    private String Impresora;
    /**
     * Record mode. It starts at 1 and Limpiar sets it back to 1. NumeroNI, NumeroNS and NumeroKIT
     * only write a correlative into their text field while it is 1, the '+' column only adds lines
     * while it is 1, and Grabar sends it through setOp.
     */
    private int op = 1;

    private ComboBoxModel cboAlmacen;
    private ListTableModel tblTipocambio;
    private ListTableModel tblIgv;
    //id_tipocambio var
    private Integer Id_igv;
    private Integer Id_Tipocambio;
    /*conversion de unidades*/
    private EConversionUnidades IdCU;
    private LConversionUnidades LogCU;
    //variable de items de conversion grabado
    private long ID__CONVERSION;

    private int ID__SUCURSAL;
    /**
     * Each index is the previous one plus one, so they follow the addColumn order in Cabecera:
     * ITEM 0, CODIGO 1, PRODUCTO 2, STOCK 3, UND 4, CANTIDAD 5, PRECIO 6, TOTALCOSTO 7, AGREGA 8,
     * IDPRODUCTO 9, IDUNIDAD 10, IDDETALLE 11, OP 12, IDESTADO 13. The Object arrays built in
     * AddNewLine carry 14 values in this same order, so reordering columns means changing Cabecera
     * and both arrays together.
     */
    private static int COLUM_ITEM = 0;
    private static int COLUM_CODIGO = COLUM_ITEM + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_STOCK = COLUM_PRODUCTO + 1;
    private static int COLUM_UND = COLUM_STOCK + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_TOTALCOSTO = COLUM_PRECIO + 1;
    private static int COLUM_AGREGA = COLUM_TOTALCOSTO + 1;
    private static int COLUM_IDPRODUCTO = COLUM_AGREGA + 1;
    private static int COLUM_IDUNIDAD = COLUM_IDPRODUCTO + 1;
    private static int COLUM_IDDETALLE = COLUM_IDUNIDAD + 1;
    private static int COLUM_OP = COLUM_IDDETALLE + 1;
    private static int COLUM_IDESTADO = COLUM_OP + 1;
    /*defaults de la grilla*/

    private final RTable tblGrid;

    /**
     * Which grid value the user last edited: 1 quantity, 3 total, 4 the '+' column, 5 cost. The
     * focus and document listeners in RendererPrefs set it. The table listener and CalcularPrecios
     * read it to decide whether a total or a price is derived.
     */
    private int op_det;
    private String Id_Concepto;

    private ComboBoxModel cboKit;
    private ComboBoxModel cboSeriesKit;
    //variables de gdinero

    private Gdinero Gdn;
    //variables de errecion de kits de producto
    private EKitProducto IdK;
    private long ID__KIT;
    private LKitProducto LKit;
    /**
     * Value for the '#' column of the next row. AddNewLine increments it once per row added.
     * Limpiar does not touch it, so numbering carries on across records.
     */
    private int item = 1;

    /**
     * Creates new form frmNewKitProductos
     */
    public frmNewKitProductos() {
        // Has to run first, since Init and the grid setup use the components it creates.
        initComponents();
        // Only the product name column is read-only, because that name is filled by the lookups.
        // Every other column reports editable, hidden id columns included.
        tblGrid = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == COLUM_PRODUCTO ? false : true;
            }
        };
        // Runs after tblGrid is assigned, because nearly every step in Init uses the grid.
        Init();
    }

    private void Init() {
        tblGrid.setAutoResizeMode(0);
        tblGrid.setSelectAllForEdit(true);
        tblGrid.setSelectAllForKeyEvent(true);
        // Puts the grid into the scroll pane that initComponents placed in the centre of jPanel1.
        this.jScrollPaneDet.setViewportView(this.tblGrid);

        this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        this.pnlTotales.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        this.pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        this.jScrollPaneDet.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Takes the first entry of LUsuario.Usuario(). Iterator.next throws NoSuchElementException
        // if that list is empty, so a user must already be loaded. ListUsuario later decides the
        // price list and the default series for each document type.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();

        // The date chooser is disabled in initComponents, so the date set here is the one Grabar
        // saves.
        txtFecha.setDate(format.getDateOfDay());

        // Order matters here. Cabecera creates the model and its 14 columns. RendererPrefs loops
        // over those columns to attach editors. CalcularTotales_tableChang registers on the model
        // present at that moment, so setting a new model later would leave the listener on the old
        // one.
        Cabecera();
        InitTablas();
        RendererPrefs();
        CalcularTotales_tableChang();  ///inicializar los cambixs en la tabla
        format.EnterGrid(tblGrid);
        // Must run after initComponents has filled pnlCab, because it only sees the components
        // already added there.
        desplazamientos();

        format.JustNumber(txtCantidad); //justi numberos para cantidades
        format.JustNumber(txtCosto);
    }

//==============================/iniciar los Combos box
    private void InitTablas() {
        // Order matters here: the document-type models come first, because each series filter
        // reads the selected document type. Each series list comes before its Numero call, because
        // that call reads the selected series. The numbered prints trace each step to standard
        // error.
        System.err.println("01");
        cboComprobanteNI = CargarComprobanteNI();
        System.err.println("02");
        cboComprobanteNS = CargarComprobanteNS();
        System.err.println("03");
        cboTranzaccion = CargarTranzaccion();
        System.err.println("04");
        cboKit = CargarComprobanteKit();
        System.err.println("05");
        cmbComprobanteKit.setModel(cboKit);
        System.err.println("06");
        cboAlmacen = CargarAlmacen();
        System.err.println("07");
        cmbComprobanteNI.setModel(cboComprobanteNI);
        System.err.println("08");
        cmbComprobanteNS.setModel(cboComprobanteNS);
        System.err.println("09");

        cmbAlmacen.setModel(cboAlmacen);
        System.err.println("10");
        // Needs cboComprobanteNI to be built already, since the series filter and DefaultSerie
        // both read its selected value.
        LlenarSerieComprobante();
        System.err.println("11");
        LlenarSerieComprobanteNS();
        System.err.println("12");
        LlenarSerieComprobanteKit();
        System.err.println("13");
        // Runs after all three series lists exist. Each Numero call reads its series combo's
        // selected item and overwrites Plantilla and Impresora, so after this block those two
        // fields hold the kit series values, provided a kit series was found.
        NumeroNI();
        System.err.println("14");
        NumeroNS();
        System.err.println("15");
        NumeroKIT();
        System.err.println("16");
        // Also loads the IGV id, because ListarTipocambio ends by calling ListarIgv.
        ListarTipocambio();//lista de tipo de cambio
        System.err.println("17");
    }

    /**
     * Adds one key listener to each direct child of pnlCab, labels included. Teclas acts only when
     * the source is one of the fields it checks, so keys on other components pass through
     * unchanged.
     */
    private void desplazamientos() {
        Component componentes[] = pnlCab.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);

                }
            });
        }
    }

    /**
     * Moves focus along the header. Enter or Down goes txtIdProducto → txtCantidad →
     * cmbUnidadBase, Enter or Right goes from the unit combo to txtCosto, and Enter or Down goes
     * from txtCosto to txtIdconcepto and then into the grid. Up and Left move back along the same
     * chain.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtIdProducto) {
                txtCantidad.requestFocus();
            }
            if (evt.getSource() == txtCantidad) {
                cmbUnidadBase.requestFocus();
            }
            if (evt.getSource() == txtCosto) {
                txtIdconcepto.requestFocus();
            }
            if (evt.getSource() == txtIdconcepto) {
                // The grid is entered only when no row has an empty code, so a pending blank line
                // keeps focus in the header.
                if (IsImpituIdProd()) {
                    // With an empty grid, a blank first row is added and editing starts in its '#'
                    // column. Otherwise the selection moves to the first column of the last row
                    // without starting an edit.
                    if (Model.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGrid.requestFocus();
                        tblGrid.changeSelection(tblGrid.getRowCount() - 1, -1, false, false);
                        tblGrid.editCellAt(tblGrid.getSelectedRow(), COLUM_ITEM);
                    } else {
                        tblGrid.requestFocus();
                        tblGrid.changeSelection(tblGrid.getRowCount() - 1, 0, false, false);

                    }
                }

            }

        }

        // Down is left out for the unit combo, so the arrow keeps its normal list behaviour there,
        // and only Enter or Right leave the combo.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbUnidadBase) {
                txtCosto.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtCantidad) {
                txtIdProducto.requestFocus();
            }
            if (evt.getSource() == txtCosto) {
                cmbUnidadBase.requestFocus();
            }
            if (evt.getSource() == txtIdconcepto) {
                txtCosto.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbUnidadBase) {
                txtCantidad.requestFocus();
            }

        }

    }
    //==============================/

    private void Cabecera() {
        // Builds the 14 grid columns in the order the COLUM_ indices assume, sets preferred widths
        // for the nine visible ones, installs the row renderer and hides the five id and state
        // columns.
        Model = new ModelClass();
        Model.addColumn("#");
        Model.addColumn("Codigo");
        Model.addColumn("Producto");
        Model.addColumn("Stock");
        Model.addColumn("Unidad");
        Model.addColumn("Cantidad");
        Model.addColumn("Costo");
        Model.addColumn("Total");
        Model.addColumn("+");
        Model.addColumn("Id_producto");
        Model.addColumn("id_unidad");
        Model.addColumn("Id_detalle");
        Model.addColumn("op");
        Model.addColumn("id_estado");
        tblGrid.setModel(Model);

        //propiedades a las columnas de la tabla********************************
        //tamaño de la grilla
        tblGrid.getColumnModel().getColumn(COLUM_ITEM).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(270);
        tblGrid.getColumnModel().getColumn(COLUM_STOCK).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(COLUM_TOTALCOSTO).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // The renderer is given the id_estado column index. QuitarItem writes "3" into that column
        // for rows that are marked rather than removed.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_IDESTADO));
        // Hidden columns stay in the model, so ids, op and id_estado still go to Grabar with the
        // model.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{COLUM_IDPRODUCTO, COLUM_IDUNIDAD, COLUM_IDDETALLE,
            COLUM_OP, COLUM_IDESTADO});
    }

    //calculo de stock de productosen tienda
    String stock(int idalm, String Id_producto, int id_unidad, BigDecimal cantidad) {

        IdProducto IdPr = new IdProducto();
        LogProducto LogPr = new LogProducto(format.paramsDatabase());//envio dedatos al log
        IdPr.setId_producto(Id_producto);
        IdPr.setId_unimed(id_unidad);
        IdPr.setId_almacen(idalm);
        if (txtCantidad.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingresa la cantidad a generar", "Aviso", JOptionPane.OK_OPTION);
            return "0";
        }
        IdPr.setCantidad((cantidad).multiply(new BigDecimal(txtCantidad.getText())));
        String stock = "0";
        ListTableModel data = LogPr.stock(IdPr);
        if (data.getRowCount() > 0) {
            stock = data.getValueAt(0, 3).toString();

        }
        return stock;
    }

    /**
     * para cuando se ha dado un cambio en la tabla de detalle este metodo
     * realizara una accion, en este caso el de calcular totales
     */
    private void CalcularTotales_tableChang() {
        // Handles only UPDATE events. INSERT events from addRow and DELETE events from removeRow
        // are ignored. fireTableDataChanged sends an UPDATE with column ALL_COLUMNS (-1), which
        // matches none of the column branches below. The row comes from the grid's current
        // selection, not from the event.
        tblGrid.getModel().addTableModelListener((TableModelEvent e) -> {
            TableModel model = (TableModel) e.getSource();
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = tblGrid.getSelectedRow();
                int column = e.getColumn();
                // An edited product code starts the background lookup in ListarProductos for that
                // row. The row number is captured now, so a later change of selection does not
                // redirect the result.
                if (column == COLUM_CODIGO) {
                    String codProd = model.getValueAt(tblGrid.getSelectedRow(), COLUM_CODIGO).toString();
                    if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) // column == 1 column para cada codigo de producto
                    {
                        if (!codProd.equals("") || codProd != null) {
                            ListarProductos(codProd, row);
                        }

                    }
                }
                // Acts only while op_det is 1, that is, when the quantity editor was in use. A
                // blank cell is rewritten as 0.0. That write raises one more UPDATE on this
                // column, which no longer finds a blank and goes on normally.
                if (column == COLUM_CANTIDAD) {
                    if (op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(val_cantid_string);
                        String id_prod = model.getValueAt(row, COLUM_IDPRODUCTO).toString();
                        String id_unidad = model.getValueAt(row, COLUM_IDUNIDAD).toString();
                        // The selected warehouse value must parse as an int; otherwise
                        // Integer.valueOf throws NumberFormatException inside the listener.
                        int id_alm = Integer.valueOf(cboAlmacen.getSelectedValue().toString());
                        ///para el stock proporcionar el calculo actual aumentando la cantidad de kid o combo que se generara
                        double stock = Double.valueOf(stock(id_alm, id_prod, Integer.valueOf(id_unidad), new BigDecimal(val_cantid_string)));
                        model.setValueAt(stock, row, COLUM_STOCK);

                        // A zero quantity still refreshes stock but skips the recalculation.
                        if (val_cant > 0 && op_det == 1) {
                            CalcularPrecios();
                        }
                    }
                }
                // Acts only in total mode (op_det 3). A blank total becomes 0.0, and a positive
                // total leads CalcularPrecios to derive each row's cost from total and quantity.
                if (column == COLUM_TOTALCOSTO) {
                    if (op_det == 3) {
                        String val_total_string = null;
                        val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTALCOSTO).toString());
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTALCOSTO);
                            val_total_string = "0.0";
                        }
                        double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTALCOSTO).toString()));
                        if (val_total > 0) {
                            CalcularPrecios();
                        }
                    }
                }
                // In cost mode (op_det 5), any edit of the cost column recalculates every row
                // total.
                if (column == COLUM_PRECIO) {
                    if (op_det == 5) {
                        CalcularPrecios();
                    }
                }
                // Typing in the '+' column adds a new line only in mode 1, only when this row has
                // a code, and only when no row has an empty code. A zero quantity sends the column
                // selection back to Cantidad. An empty code sends it back to Codigo.
                if (column == COLUM_AGREGA) {
                    if (op == 1) {
                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                                if (val_cant > 0) {
                                    AddNewLine(1, null);
                                } else {
                                    tblGrid.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }
                        } else {
                            tblGrid.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }
                    }
                }

            }
        });
    }

    /**
     * Recomputes every row, not only the edited one, then refreshes the footer. Blank quantity,
     * cost or total cells are first rewritten as 0.0 so the parses below do not fail. The mode
     * check in each listener branch keeps these writes from looping. For example, in mode 1
     * writing the Total column fires the total branch, and that branch only acts in mode 3.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < Model.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String ValueTotal = null;

            cantidadString = Model.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = Model.getValueAt(i, COLUM_PRECIO).toString();
            if (cantidadString.length() == 0) {
                Model.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                Model.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";

            }
            ValueTotal = Model.getValueAt(i, COLUM_TOTALCOSTO).toString();
            if (ValueTotal.length() == 0) {
                Model.setValueAt(0.0, i, COLUM_TOTALCOSTO);
                ValueTotal = "0.0";

            }

            // A fresh Gdinero for each row, so no quantity, price or total carries over from the
            // previous row.
            Gdn = new Gdinero();
            // Quantity mode: the row total comes from Gdinero's result for this quantity and cost,
            // formatted by FormatMoney.
            if (this.op_det == 1) {
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_PRECIO).toString())));
                Model.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTALCOSTO);
            }
            // Cost mode takes the same path as quantity mode. It also stores the computed total
            // back into Gdinero as valtotal.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_PRECIO).toString())));
                Model.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTALCOSTO);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
            }
            // Total mode works the other way round: quantity and the typed total go into Gdinero,
            // and resValPrecio supplies the cost written to the Costo column.
            if (op_det == 3) {
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTALCOSTO).toString())));
                Model.setValueAt(format.FormatMoney(Gdn.resValPrecio()), i, COLUM_PRECIO);
            }

        }
        Totales();
    }

    /*para sumar Totales*/
    private void Totales() {

        // Adds up the Total column after FormatMoney's formatting is removed, so rows of 10.50 and
        // 4.25 give 14.75 in txtTotal. txtNroItems shows the row count, also through FormatMoney.
        double total = 0;
        for (int i = 0; i < Model.getRowCount(); i++) {
            total = total + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTALCOSTO).toString()));
        }
        txtTotal.setText(format.FormatMoney(String.valueOf(total)));
        txtNroItems.setText(format.FormatMoney(String.valueOf(Model.getRowCount())));

    }

    /**
     * Looks up a product code off the event thread and fills the given row on the event thread
     * when done. A match leads to ListarPrecios for price and unit. No match opens the product
     * picker for that same row.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                // Single quotes in the typed code are doubled before the code goes inside the
                // quoted condition, so O'B becomes 'O''B'.
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                // done runs on the event dispatch thread, so writing to Model here is in step with
                // Swing.
                if (tblProd.getRowCount() >= 1) {
                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    // When the code equals C01-TXT, ignoring case, the product name cell is left
                    // as it is. Prices are still loaded.
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {
                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        Model.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);
                    }
                    ListarPrecios(Condicion, row);
                } else {
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();

    }

    /**
     * Opens the modal product list and waits until it closes. If the first value of getDatos is
     * present, that row's code, name, cost and unit cells are filled from it.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        System.err.println("**" + v.getDatos().length);
        if (v.getDatos() != null) {

            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("///" + res);
            if (res == true) {
                System.err.println("Ingresando ");

                String precio = "0.00";
                // The user's price list picks index 10, 11 or 12 of getDatos for lists 1, 2 or 3.
                // Any other list number leaves the price at "0.00".
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                    case 1:
                        precio = v.getDatos()[10];
                        break;
                    case 2:
                        precio = v.getDatos()[11];
                        break;
                    case 3:
                        precio = v.getDatos()[12];
                        break;
                }
                Model.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO); //codigo
                Model.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO); //Producto
                Model.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                Model.setValueAt(v.getDatos()[5].trim(), row, COLUM_UND); //Unidad
                Model.setValueAt(v.getDatos()[9].trim(), row, COLUM_PRECIO); //precio
                Model.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDAD); //id unidad
            }
        }

    }

    /**
     * Fills price and unit for a row from the cached price list. Only entries for this product id,
     * ignoring case, and flagged as the inventory unit qualify. Each match overwrites the same
     * cells, so with several matches the last one stays.
     */
    private void ListarPrecios(String Condicion, int row) {
        String unidad = Model.getValueAt(row, COLUM_CODIGO).toString();
        String unidadp = Model.getValueAt(row, COLUM_IDUNIDAD).toString();
        List<EPrecios> search = (List<EPrecios>) UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario();
                return returnValue;
            }
        });
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
            // Lists 1 to 3 take precio1, precio2 or precio3. Any other list number shows a warning
            // and writes a price of 0.00.
            switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                case 1:
                    precio = Ep.getPrecio1();
                    break;
                case 2:
                    precio = Ep.getPrecio2();
                    break;
                case 3:
                    precio = Ep.getPrecio3();
                    break;
                default:
                    JOptionPane.showMessageDialog(rootPane, "No tiene definido ninguna lista de precio", "Aviso", JOptionPane.OK_OPTION);
                    break;
            }
            Model.setValueAt(precio, row, COLUM_PRECIO);
            Model.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            Model.setValueAt(Ep.getId_unidadventa(), row, COLUM_IDUNIDAD);
            Model.setValueAt(Ep.getCoste(), row, COLUM_PRECIO);

        }

    }

    /**
     * True when no row has an empty code, including when the grid has no rows. It stops at the
     * first empty code found.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < Model.getRowCount(); i++) {
            if (Model.getValueAt(i, COLUM_CODIGO).toString().equals("")) {

                System.out.println("codigosss . " + Model.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Commits an open cell edit, so the typed value reaches the model before rows are changed or
     * removed.
     */
    private void QuitarEdicion() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.isEditing()) {
                TableCellEditor cellEditor = tblGrid.getCellEditor(tblGrid.getEditingRow(), tblGrid.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Asks for confirmation first and stops unless the answer is Yes. It then acts on the selected
     * row and refreshes the whole table.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }

        if (tblGrid.getRowCount() > 0) {

            int selectedRow = tblGrid.getSelectedRow();
            if (selectedRow > -1) {
                // The hidden op column decides the action. Op 1, a row added in this form, is
                // removed outright. Op 2 stays in the grid with id_estado set to "3", so it still
                // reaches Grabar. Any other op value leaves the row untouched.
                int op_ = Integer.valueOf(Model.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_ == 1) {
                    Model.removeRow(selectedRow);
                } else if (op_ == 2) {
                    tblGrid.setValueAt("3", tblGrid.getSelectedRow(), COLUM_IDESTADO);
                }
            }
        }
        // Refreshes every cell. The model listener sees column ALL_COLUMNS and does nothing.
        Model.fireTableDataChanged();
    }

    private void RendererPrefs() {

        // Released navigation keys start an edit on whichever cell is selected once the table has
        // already moved on the key press, so moving with the keys goes straight into editing.
        tblGrid.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGrid.editCellAt(tblGrid.getSelectedRow(), tblGrid.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGrid.getSelectedColumn() == COLUM_AGREGA) {
                        tblGrid.editCellAt(tblGrid.getRowCount(), COLUM_CODIGO);

                        e.consume();
                    }
                }
            }

            // Delete removes the selected line through QuitarItem, which asks for confirmation
            // first.
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });

        // Gives each column that needs one its own text-field editor. Every editor starts on a
        // single click.
        for (int idx = 0; idx < tblGrid.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);

                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // Double-clicking in the unit cell opens the unit search for the row's product
                // code. Confirming with op 1 writes the chosen unit id and unit name into the row
                // and into the editor.
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGrid.getValueAt(tblGrid.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, true, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);

                            if (f.op == 1) {
                                int row = tblGrid.getSelectedRow();
                                txtCod.setText(f.data.get(1).toString());
                                Model.setValueAt(f.data.get(0), row, COLUM_IDUNIDAD);
                                Model.setValueAt(f.data.get(1), row, COLUM_UND);
                                Model.setValueAt(f.data.get(7), row, COLUM_PRECIO);
                                Model.setValueAt(f.data.get(3), row, COLUM_PRECIO);
                            }
                        }
                    }
                });
                cellCod.setClickCountToStart(1);

                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // The quantity editor sets op_det to 1 on focus and on any insert or remove in its
            // text. The listener then treats the next Cantidad update as a quantity edit.
            if (idx == COLUM_CANTIDAD) {
                JTextField txtCant = new JTextField();
                txtCant.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent evt) {
                        format.JustNumber(txtCant);
                    }
                });
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }

                });
                txtCant.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                });

                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // The total editor sets op_det to 3, so a committed Total edit recalculates the cost
            // of each row from its total.
            if (idx == COLUM_TOTALCOSTO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }
                });

                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // The cost editor sets op_det to 5, so a committed Costo edit recalculates the totals.
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }
                });

                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // Focus on the '+' editor sets op_det to 4, so a following commit there matches none
            // of the recalculation modes.
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);

                txtAgre.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 4;
                    }
                });
                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }

    }

    /**
     * Sets the edit mode when text is inserted or removed. Attribute-only CHANGE events leave
     * op_det as it is.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            op_det = op;
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            op_det = op;
        }
    }

    /**
     * Creando lista de series para notas de ingreso
     */
    private void LlenarSerieComprobante() {
        // Fills the entry-note series combo with the series of the selected entry-note document
        // type and the current company. It then selects the user's default series.
        cboSeriesNI = new ComboBoxModel();
        List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobanteNI.getSelectedValue().toString())
                        && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            cboSeriesNI.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerieNI.setModel(cboSeriesNI);
        cboSeriesNI.setSelectedItem(DefaultSerie());

    }

    /**
     * Default entry-note series for the current user: process 10, the selected entry-note document
     * type, marked as default, state 1, and the user id compared trimmed and ignoring case. With
     * several matches the last one wins. With none it returns an empty string.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = (List<ESeriesUsuario>) UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 10 && o.getId_comprobante() == Integer.parseInt(cboComprobanteNI.getSelectedValue().toString())
                        && o.isPredeterminado() == true && o.getId_estado() == 1 && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    //combo boxs para notas de Salida
    private void LlenarSerieComprobanteNS() {
        // Same as LlenarSerieComprobante, but for the selected exit-note document type, and with
        // its default taken from DefaultSerieNS.
        cboSeriesNS = new ComboBoxModel();
        List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobanteNS.getSelectedValue().toString())
                        && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            cboSeriesNS.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerieNS.setModel(cboSeriesNS);
        cboSeriesNS.setSelectedItem(DefaultSerieNS());

    }

    //combo box para Kits de productos
    private void LlenarSerieComprobanteKit() {
        // Same pattern for the kit document type. The default series is selected on the combo
        // through DefaultSerieKit.
        cboSeriesKit = new ComboBoxModel();
        List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboKit.getSelectedValue().toString())
                        && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            cboSeriesKit.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerieKit.setModel(cboSeriesKit);
        cmbSerieKit.setSelectedItem(DefaultSerieKit());

    }

    /**
     * Same rules as DefaultSerie, but with process 11 and the exit-note document type.
     */
    private String DefaultSerieNS() {
        String serie = "";
        List<ESeriesUsuario> search = (List<ESeriesUsuario>) UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 11 && o.getId_comprobante() == Integer.parseInt(cboComprobanteNS.getSelectedValue().toString())
                        && o.isPredeterminado() == true && o.getId_estado() == 1 && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    //serie por defecto para Kits de productos
    private String DefaultSerieKit() {
        // Same rules as DefaultSerie, but with process 13 and the kit document type.
        String serie = "";
        List<ESeriesUsuario> search = (List<ESeriesUsuario>) UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 13 && o.getId_comprobante() == Integer.parseInt(cboKit.getSelectedValue().toString())
                        && o.isPredeterminado() == true && o.getId_estado() == 1 && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    //Series para generar notas de ingreso
    private void NumeroNI() {
        // Finds the series row for the selected entry-note document type, series text (ignoring
        // case) and current store, and shows its last number plus one, left-padded with zeros to
        // seven digits. For example, "41" gives "0000042", while "12345678" gives "12345679" with
        // no padding. The matching row also sets Plantilla and Impresora.
        String serie = cboSeriesNI.getSelectedItem().toString();//variable definida para que llegue a un comparador
        String tranzaccion = "33";
        int id_comprobante = Integer.valueOf(cboComprobanteNI.getSelectedValue().toString());
        List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie())
                        && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }
        });

        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            int correl = Integer.valueOf(o.getNumero());
            correl++;
            String codigo = String.valueOf(correl);
            while (codigo.length() < 7) {
                codigo = "0" + codigo;
            }
            if (op == 1) {
                txtNumeroNI.setText(String.valueOf(codigo));
            }
        }

    }

    /**
     * Same as NumeroNI, but for the exit-note document type and series, writing to txtNumeroNS.
     */
    private void NumeroNS() {
        String serie = cboSeriesNS.getSelectedItem().toString();//variable definida para que llegue a un comparador
        String tranzaccion = "33";
        int id_comprobante = Integer.valueOf(cboComprobanteNS.getSelectedValue().toString());
        List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie())
                        && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }
        });

        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            int correl = Integer.valueOf(o.getNumero());
            correl++;
            String codigo = String.valueOf(correl);
            while (codigo.length() < 7) {
                codigo = "0" + codigo;
            }
            if (op == 1) {
                txtNumeroNS.setText(String.valueOf(codigo));
            }
        }
    }

    //series para generar los kits de productos
    private void NumeroKIT() {
        // Same as NumeroNI, but for the kit document type and series, writing to txtNumeroKit. A
        // NumberFormatException or NullPointerException anywhere in the block is caught, and the
        // kit number field keeps its previous text.
        try {
            String serie = cboSeriesKit.getSelectedItem().toString();//variable definida para que llegue a un comparador
            System.err.println("");
            String tranzaccion = "33";
            int id_comprobante = Integer.valueOf(cboKit.getSelectedValue().toString());
            System.err.println("id_comprobanteKit: " + id_comprobante);
            List<ESeries> search = (List<ESeries>) UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
                @Override
                public boolean CompareObject(ESeries o) {
                    boolean returnValue = false;
                    returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie())
                            && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                    return returnValue;
                }
            });

            for (ESeries o : search) {
                Plantilla = o.getPlantilla();
                Impresora = o.getImpresora();
                int correl = Integer.valueOf(o.getNumero());
                correl++;
                String codigo = String.valueOf(correl);
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                if (op == 1) {
                    txtNumeroKit.setText(String.valueOf(codigo));
                }
            }
        } catch (NumberFormatException | NullPointerException e1) {
        }

    }

    /**
     * Cargamos la lista de tipo de cambio
     */
    private void ListarTipocambio() {
        // Uses the id in the first cell of the cached exchange-rate table, or 1 when that table is
        // empty.
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
        }
        ListarIgv(1);
    }

    /**
     * Cargamos el Igv vigente
     */
    private void ListarIgv(int op_i) {
        // Reads row 0 of the cached IGV table, so that table must have at least one row or
        // getValueAt throws.
        tblIgv = LIgv.getIgv;
        Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
    }

//===============================-comboBox=====================
    private ComboBoxModel CargarAlmacen() {
        // Warehouses of the current store only, with the warehouse id as the combo value the
        // grid's stock lookup parses.
        ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = (List<EAlmacen>) UtilsClass.Filter(LAlmacen.Almacen(), o -> o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
        search.forEach((eDocumento) -> {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        });
        return cbo;
    }

    private ComboBoxModel CargarTranzaccion() {
        ComboBoxModel cbo = new ComboBoxModel();
        // Keeps only transactions whose module, trimmed and ignoring case, is "NI".
        List<ETranzaccion> search = (List<ETranzaccion>) UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search) {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Rebuilds the unit combo from the cached price entries whose trimmed product id equals the
     * txtIdProducto text, ignoring case. Grabar reads the selected unit id from this model.
     */
    private void CargarUnidadBase() {
        cboUnidadBase = new ComboBoxModel();
        List<EPrecios> search = (List<EPrecios>) UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText());
                return returnValue;
            }
        });
        for (EPrecios eDocumento : search) {
            cboUnidadBase.Add(eDocumento.getId_unidadventa(), eDocumento.getUnidad());
        }
        cmbUnidadBase.setModel(cboUnidadBase);
    }

    /**
     * Document types whose trimmed short description is "NI", ignoring case. The NS and KIT
     * builders below differ only in that text.
     */
    private ComboBoxModel CargarComprobanteNI() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = (List<EDocumento>) UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {

            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    private ComboBoxModel CargarComprobanteNS() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = (List<EDocumento>) UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    private ComboBoxModel CargarComprobanteKit() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = (List<EDocumento>) UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("KIT"); // buscar kit de productos
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

//=====================/metodo para seleccionar el producto
    private void SeleccionarProducto() {
        // Opens the modal product list. If a product was chosen, it fills the header id and name
        // and reloads the unit combo for that product.
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            txtIdProducto.setText(v.getDatos()[0]);
            txtProducto.setText(v.getDatos()[1]);
            CargarUnidadBase();
        }
    }

    /**
     * Adds a grid row and selects its Codigo cell, then refreshes the footer. With op 1 the row is
     * blank. With any other op it is filled from the picker data, and a null dat adds nothing.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            // Blank row values follow the column order. The hidden op and id_estado columns start
            // at "1", so QuitarItem removes such a row outright.
            Model.addRow(new Object[]{item, "", "", "0.00", "", "0.00", "0.00", "0.00", "+", "0", "0", "0", "1", "1"});
            item++;
            tblGrid.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGrid.getRowCount() - 1;
            tblGrid.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            String precio = "0.0";
            if (dat != null) {
                // From the picker data: index 0 gives code and product id, 1 the name, 6 the unit
                // shown, 9 the cost, and 5 the unit id.
                Model.addRow(new Object[]{item, dat[0].trim(), dat[1].trim(),
                    "0.00", dat[6].trim(), "0.0", format.FormatMoney(dat[9].trim()), "0.0", "+", dat[0].trim(), dat[5].trim(), "0", "1", "1"});
                item++;
                tblGrid.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGrid.getRowCount() - 1;
                tblGrid.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }
        Totales();
    }

    /**
     * Opens the modal concept list and copies the id and name when the list returns data. An empty
     * result leaves the fields as they were.
     */
    private void SeleccionarConcepto() {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            Id_Concepto = f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }

    }

    /**
     * Looks up a concept id in the background. A match fills Id_Concepto and both concept fields.
     * No match opens the concept list.
     */
    private void Listarconcepto(final String id_concepto) {
        SwingWorker work = new SwingWorker() {

            private LogCommon LogC;
            private ListTableModel tblConcep;
            private String Id_motivo;
            private IdSistema IdS;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                IdS.setCondicion(" where id_concepto = '" + id_concepto.replace("'", "''") + "'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            protected void done() {

                if (doInBackground().getRowCount() > 0) {
                    Id_Concepto = tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());
                } else {
                    SeleccionarConcepto();
                }
            }
        };
        work.execute();
    }

    /**
     * Builds one EKitProducto from the header fields, the selected combo values and the grid
     * model, then sends it through GrabarKit. It assumes ValidateForm passed. Quantity and cost
     * text go through new BigDecimal, so formatted or non-numeric text throws.
     */
    private void Grabar() {
        IdK = new EKitProducto();
        LKit = new LKitProducto();
        IdK.setOp(op);
        IdK.setId__kit(ID__KIT);
        IdK.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        IdK.setId_producto(txtIdProducto.getText());
        // A null unit model means the product id was typed rather than picked, so the units are
        // loaded now from the typed id.
        if (cboUnidadBase == null) {
            CargarUnidadBase();
        }
        IdK.setId_unidadventa(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
        IdK.setId_concepto(Id_Concepto);
        IdK.setId__comprobante__kit(Integer.valueOf(cboKit.getSelectedValue().toString()));
        IdK.setID__COMPROBANTE__NI(Integer.valueOf(cboComprobanteNI.getSelectedValue().toString()));
        IdK.setID__COMPROBANTE__NS(Integer.valueOf(cboComprobanteNS.getSelectedValue().toString()));
        IdK.setSerie__kit(cboSeriesKit.getSelectedItem().toString());
        IdK.setSERIE__NI(cboSeriesNI.getSelectedItem().toString());
        IdK.setSERIE__NS(cboSeriesNS.getSelectedItem().toString());
        IdK.setNUMERO__NI(txtNumeroNI.getText());
        IdK.setNUMERO__NS(txtNumeroNS.getText());
        IdK.setNumero__kit(txtNumeroKit.getText());
        IdK.setCantidad(new BigDecimal(txtCantidad.getText()));
        IdK.setPrecio(new BigDecimal(txtCosto.getText()));
        IdK.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        // The date goes through Timestamp.toString, so it is sent as text in the yyyy-mm-dd
        // hh:mm:ss.fffffffff form.
        IdK.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdK.setId_usuario(ListUsuario.getId_usuario());
        IdK.setGlosa(txtConcepto.getText());
        IdK.setId_estado(1);
        // The grid model goes over as it is, hidden ids and op/estado columns included, so the
        // rows follow the COLUM_ order.
        IdK.setModelo(Model);
        IdK.setId_vendedor(ListUsuario.getId_persona());
        // Currency, exchange rate and IGV ids are all sent as 1 here.
        IdK.setId_moneda(1);
        IdK.setId_tipocambio(1);
        IdK.setId_igv(1);
        IdK.setDescripcion_linea(txtProducto.getText());//producto seleccionado
        Object obj[] = LKit.GrabarKit(IdK);
        // Success is a first element equal to "Ok". The form is then cleared for the next kit.
        // Otherwise the whole returned array is shown as the message.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(getRootPane(), "Registro procesado");
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(getRootPane(), obj, "Aviso", 0);
        }
    }

    /**
     * Resets the form for a new kit. It sets op to 1, clears the concept, header fields, totals
     * and rows, then reloads the series from the database so the three Numero calls show
     * correlatives that follow the saved ones.
     */
    private void Limpiar() {
        op = 1;
        Id_Concepto = "";
        Gutil.limpiartxt(pnlCab);

        Gutil.limpiartxtDecimales(pnlTotales);
        Model.removeAllRows();
        LSeries.List(format.getIdEmpresa(), format.paramsDatabase());
        NumeroNS();
        NumeroNI();
        NumeroKIT();

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. For each failure it shows
     * a message and, where there is an input field, moves focus to it. An empty grid is checked
     * last.
     */
    private boolean ValidateForm() {
        boolean res = true;

        if (!Gutil.isNotBlank(txtNumeroKit.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique que el número correlativo del Kit este correctamente", "Aviso", JOptionPane.OK_OPTION);
        } else if (!Gutil.isNotBlank(txtNumeroNS.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique el número de nota de salida", "Aviso", JOptionPane.OK_OPTION);
        } else if (!Gutil.isNotBlank(txtNumeroNI.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique el número de la nota de ingreso", "Aviso", JOptionPane.OK_OPTION);
        } else if (!Gutil.isNotBlank(txtIdProducto.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el producto", "Aviso", JOptionPane.OK_OPTION);
            txtIdProducto.requestFocus();
        } else if (!Gutil.isNotBlank(txtCantidad.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la cantidad de kits y/o combo generados", "Aviso", JOptionPane.OK_OPTION);
            txtCantidad.requestFocus();
        } else if (!Gutil.isNotBlank(txtCosto.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el importe por KIT Y/O combo", "Aviso", JOptionPane.OK_OPTION);
            txtCosto.requestFocus();
        } else if (!Gutil.isNotBlank(txtIdconcepto.getText())) { // validar campo de concepto
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el concepto", "Aviso", JOptionPane.OK_OPTION);
            txtIdconcepto.requestFocus();
        } else if (Model.getRowCount() == 0) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "verefique que este ingresado los detalles dek KIT Y/O COMBO", "Aviso", JOptionPane.OK_OPTION);
        }
        return res;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        chkPendiente = new javax.swing.JCheckBox();
        pnlTotales = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        txtNroItems = new javax.swing.JTextField();
        txtTotal = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jScrollPaneDet = new javax.swing.JScrollPane();
        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtProducto = new javax.swing.JTextField();
        txtIdProducto = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmbUnidadBase = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        txtCantidad = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtCosto = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        cmbComprobanteNI = new javax.swing.JComboBox<>();
        cmbSerieNI = new javax.swing.JComboBox<>();
        txtNumeroNI = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        cmbComprobanteNS = new javax.swing.JComboBox<>();
        cmbSerieNS = new javax.swing.JComboBox<>();
        txtNumeroNS = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel11 = new javax.swing.JLabel();
        txtIdconcepto = new javax.swing.JTextField();
        txtConcepto = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        cmbComprobanteKit = new javax.swing.JComboBox<>();
        cmbSerieKit = new javax.swing.JComboBox<>();
        txtNumeroKit = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtFecha1 = new com.toedter.calendar.JDateChooser();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // The internal frame can be closed from its title bar as well as through btnSalir.
        setClosable(true);
        setTitle("Registro de Kits de productos");
        setPreferredSize(new java.awt.Dimension(739, 417));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);

        jLabel17.setText("   |   ");
        jToolBar2.add(jLabel17);

        chkPendiente.setText("Despacho pendiente");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        jPanel1.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        pnlTotales.setPreferredSize(new java.awt.Dimension(719, 30));
        // Null layout, so the totals row keeps the fixed bounds below.
        pnlTotales.setLayout(null);

        jLabel9.setText("Nro.Items ");
        pnlTotales.add(jLabel9);
        jLabel9.setBounds(10, 3, 70, 25);

        txtNroItems.setEditable(false);
        txtNroItems.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        pnlTotales.add(txtNroItems);
        txtNroItems.setBounds(80, 3, 80, 25);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(609, 3, 100, 25);

        jLabel10.setText("Costo Total :");
        pnlTotales.add(jLabel10);
        jLabel10.setBounds(520, 3, 90, 25);

        jPanel1.add(pnlTotales, java.awt.BorderLayout.PAGE_END);
        jPanel1.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setPreferredSize(new java.awt.Dimension(0, 130));
        // The header panel uses absolute bounds too. desplazamientos walks its direct children in
        // the order they are added here.
        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Producto :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(0, 40, 70, 26);
        pnlCab.add(txtProducto);
        txtProducto.setBounds(170, 40, 270, 26);

        txtIdProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdProductoKeyPressed(evt);
            }
        });
        pnlCab.add(txtIdProducto);
        txtIdProducto.setBounds(80, 40, 90, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Unidad :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(130, 70, 70, 26);

        cmbUnidadBase.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbUnidadBase);
        cmbUnidadBase.setBounds(210, 70, 110, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cantidad :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(0, 70, 70, 26);

        // Quantity starts as "0.00", so stock lookups before any typing multiply by zero.
        txtCantidad.setText("0.00");
        txtCantidad.setToolTipText("");
        pnlCab.add(txtCantidad);
        txtCantidad.setBounds(80, 70, 50, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Costo :");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(290, 70, 70, 26);
        pnlCab.add(txtCosto);
        txtCosto.setBounds(370, 70, 70, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Almacen :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(440, 70, 70, 26);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbAlmacen);
        cmbAlmacen.setBounds(520, 70, 190, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("N./Ingreso :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(440, 40, 70, 25);

        cmbComprobanteNI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbComprobanteNI);
        cmbComprobanteNI.setBounds(520, 40, 60, 25);

        cmbSerieNI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbSerieNI);
        cmbSerieNI.setBounds(580, 40, 60, 25);

        // Not editable, so the entry-note number always comes from NumeroNI. The same holds for
        // the exit-note and kit numbers below.
        txtNumeroNI.setEditable(false);
        txtNumeroNI.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCab.add(txtNumeroNI);
        txtNumeroNI.setBounds(640, 40, 60, 25);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("N./Salida :");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(430, 10, 80, 25);

        cmbComprobanteNS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbComprobanteNS);
        cmbComprobanteNS.setBounds(520, 10, 60, 25);

        cmbSerieNS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbSerieNS);
        cmbSerieNS.setBounds(580, 10, 60, 25);

        txtNumeroNS.setEditable(false);
        txtNumeroNS.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCab.add(txtNumeroNS);
        txtNumeroNS.setBounds(640, 10, 60, 25);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Fecha :");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(260, 10, 60, 25);

        // Disabled, so the date set in Init cannot be changed by the user.
        txtFecha.setEnabled(false);
        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        pnlCab.add(txtFecha);
        txtFecha.setBounds(330, 10, 100, 25);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Concepto :");
        pnlCab.add(jLabel11);
        jLabel11.setBounds(0, 100, 70, 26);

        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        pnlCab.add(txtIdconcepto);
        txtIdconcepto.setBounds(80, 100, 90, 26);
        pnlCab.add(txtConcepto);
        txtConcepto.setBounds(170, 100, 270, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Nro./Kit :");
        jLabel12.setToolTipText("");
        pnlCab.add(jLabel12);
        jLabel12.setBounds(0, 10, 70, 25);

        cmbComprobanteKit.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbComprobanteKit);
        cmbComprobanteKit.setBounds(80, 10, 60, 25);

        cmbSerieKit.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbSerieKit);
        cmbSerieKit.setBounds(140, 10, 60, 25);

        txtNumeroKit.setEditable(false);
        txtNumeroKit.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCab.add(txtNumeroKit);
        txtNumeroKit.setBounds(200, 10, 60, 25);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Valido hasta :");
        pnlCab.add(jLabel13);
        jLabel13.setBounds(470, 100, 100, 25);

        txtFecha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFecha1KeyPressed(evt);
            }
        });
        pnlCab.add(txtFecha1);
        txtFecha1.setBounds(590, 100, 120, 25);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Covers the main window's root pane with a "Procesando" glass pane while the modal product
     * list is open and removes it once the list closes. A chosen product becomes a filled grid row
     * through AddNewLine with op 2.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();
        if (v.escoge) {
            AddNewLine(2, v.getDatos());
        }

    }//GEN-LAST:event_btnAgregarActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        QuitarItem();
    }//GEN-LAST:event_btnQuitarActionPerformed

    /**
     * setClosed can be vetoed by a frame listener. The veto is only logged and the frame stays
     * open.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewKitProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaKeyPressed
    }//GEN-LAST:event_txtFechaKeyPressed

    private void txtIdProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdProductoKeyPressed
        // Key code 112 in the product id field opens the product list.
        if (evt.getKeyCode() == 112) {
            SeleccionarProducto();
        }

    }//GEN-LAST:event_txtIdProductoKeyPressed

    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdconceptoKeyPressed
        // Key code 112 opens the concept list. Key code 10 looks up the typed concept id, and an
        // empty id also goes to the lookup.
        if (evt.getKeyCode() == 112) {
            SeleccionarConcepto();
        }
        if (evt.getKeyCode() == 10) {
            if (txtIdconcepto.getText().length() <= 0) {
                Listarconcepto(txtIdconcepto.getText());
            } else {

                Listarconcepto(txtIdconcepto.getText());
            }
        }
    }//GEN-LAST:event_txtIdconceptoKeyPressed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        // Saves only when every check in ValidateForm passes.
        if (ValidateForm() == true) {
            Grabar();
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        // Starts a new kit without saving, using the same reset that follows a successful save.
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void txtFecha1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFecha1KeyPressed
    }//GEN-LAST:event_txtFecha1KeyPressed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JComboBox cmbComprobanteKit;
    private javax.swing.JComboBox cmbComprobanteNI;
    private javax.swing.JComboBox cmbComprobanteNS;
    private javax.swing.JComboBox cmbSerieKit;
    private javax.swing.JComboBox cmbSerieNI;
    private javax.swing.JComboBox cmbSerieNS;
    private javax.swing.JComboBox cmbUnidadBase;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtConcepto;
    private javax.swing.JTextField txtCosto;
    private com.toedter.calendar.JDateChooser txtFecha;
    private com.toedter.calendar.JDateChooser txtFecha1;
    private javax.swing.JTextField txtIdProducto;
    private javax.swing.JTextField txtIdconcepto;
    private javax.swing.JTextField txtNroItems;
    private javax.swing.JTextField txtNumeroKit;
    private javax.swing.JTextField txtNumeroNI;
    private javax.swing.JTextField txtNumeroNS;
    private javax.swing.JTextField txtProducto;
    private javax.swing.JTextField txtTotal;
    // End of variables declaration//GEN-END:variables
}
