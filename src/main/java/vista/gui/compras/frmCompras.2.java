package vista.gui.compras;

import Components.DisabledGlassPane;
import Components.RTable;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import sistema.ModelClass;

import util.GuiUtils;
import util.Gutil;
import vista.gui.listados.frmListaUnidades;

public class frmCompras extends JDialog {

    //**********************
    //  variables globales
    //**********************        
    private ModelClass ModelDetalle;
    private int op = 1;
    //*************************
    // PARAMETROS DE TABLAS DE DETALLES
    //***********************
    private int op_det;
    private RTable tblGridDetalle;
    private ArrayList dat;
    Gutil format = new Gutil();
    private boolean modifico = false;
    private ArrayList data;
    DisabledGlassPane glassPane = new DisabledGlassPane();
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    private boolean detalleConforme;
    private JScrollPane jScrollDetalle;
    
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 38 || e.getKeyCode() == 40) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                if ((e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 9)
                        && tblGridDetalle.getSelectedColumn() == 11) {
                    GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                }
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == 127) {
                    QuitarItem();
                }
            }
        });

        for (int i = 0; i < tblGridDetalle.getColumnCount(); i++) {
            if (i == 0) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            if (i == 6) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            if (i == 4) {
                final JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, 26).toString());
                            if (op_det == 1) {
                                DisabledGlassPane glassPane = new DisabledGlassPane();
                                JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                                rootPane.setGlassPane(glassPane);
                                glassPane.activate("Procesando...!!");

                                String codProd = ModelDetalle.getValueAt(row, 0).toString();
                                frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                                v.pack();
                                v.setLocationRelativeTo(rootPane);
                                v.setVisible(true);
                                glassPane.deactivate();
                                if (v.Selecciono) {
                                    txtCod.setText(v.datos.get(2).toString());
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(), row, 19);
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(),row,19);
                                    ModelDetalle.setValueAt(v.datos.get(0).toString(),row,20);
                                }
                            }
                        }
                    }
                });

                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            if (i == 2) {
                final JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, 26).toString());

                            ArrayList data = new ArrayList();
                            String codProd = ModelDetalle.getValueAt(row, 0).toString();
                            data.add(ModelDetalle.getValueAt(row, 0));//0 CODPROD
                            data.add(ModelDetalle.getValueAt(row, 3));//1 NOMPROD
                            data.add(ModelDetalle.getValueAt(row, 6));//2 CANTIDAD TOTAL DE INGRESO
                            data.add(ModelDetalle.getValueAt(row, 2));//3 LOTE DE INGRESO
                            data.add(ModelDetalle.getValueAt(row, 19));//4 ABREVIATURA UNIDAD
                            DisabledGlassPane glassPane = new DisabledGlassPane();
                            JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                            rootPane.setGlassPane(glassPane);
                            glassPane.activate("Procesando...!!");
                            frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);
                            glassPane.deactivate();
                            if (v.OP == 1) {
                                ModelDetalle.setValueAt(v.FECHA, row, 29);
                                ModelDetalle.setValueAt(v.OBS, row, 30);
                                ModelDetalle.setValueAt(v.ID__ESTADO, row, 31);
                                txtCod.setText(v.NRO__LOTE);
                            }
                        }
                    }
                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            if (i == 1) {
                final JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 11;
                    }
                });

                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCanti);
            }
            if (i == 7) {
                final JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCanti);
            }
            if (i == 8) {
                final JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 2;
                    }
                });

                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellDscto);
            }

            if (i == 9) {
                final JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellDscto);
            }
            if (i == 11) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 6;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellAgre);
            }
            if (i == 16) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 9;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellValTotal);
            }
            if (i == 17) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 10;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellValTotal);
            }
        }
    }

    //**************************************************************
    // SE UTILIZA PARA IDENTIFICAR CUAL FUE EL TEXTFIELD MODIFICADO
    //**************************************************************
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                this.op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                this.op_det = op;
            }
        }
    }

    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == 0) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), 0).toString();
                        if (!model.getValueAt(row, 0).toString().equals("")) {
                            if (model.getValueAt(row, 0) != null && (!codProd.equals("") || codProd != null)) {
                                int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                                if (op_det == 1) {
                                    ListarProductos(codProd, row);
                                } else {
                                    Object[] items = model.getValueAt(row, 27).toString().split(",");
                                    if (!codProd.equalsIgnoreCase(items[5].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el Producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                        model.setValueAt(items[5], row, 0);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row,(int)column,false,false);
                                    }
                                }
                            }
                        } else {
                            if(op==2){
                                Object[] items = model.getValueAt(row, 27).toString().split(",");
                                if(items.length>0){
                                    model.setValueAt(items[5],row,0);
                                }                                
                            }
                        }
                    }
                    if (column == 2) {
                        IngresarLotes();
                    }
                    if (column == 1) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), 0).toString();
                        String val_almacen_string = null;
                        val_almacen_string = model.getValueAt(row, 1).toString();
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }

                        if (!model.getValueAt(row, 0).toString().equals("")) {
                            if (model.getValueAt(row, 0) != null && (!codProd.equals("") || codProd != null)) {
                                int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                                if (op_det == 1) {
                                    ListarAlmacen(val_almacen_string, codProd, row);
                                } else {
                                    Object[] items = model.getValueAt(row, 27).toString().split(",");
                                    if (!val_almacen_string.equalsIgnoreCase(items[4].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                        model.setValueAt(items[4], row, 1);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, (int) column, false, false);
                                    }
                                }
                            }
                        }
                    }
                    if (column == 6) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, 6).toString();
                        if (format.isBlank(val_cantid_string)) {
                            model.setValueAt("" + 0.00, row, 6);
                            val_cantid_string = "" + 0.00;
                        }
                        double val_cant = Double.parseDouble(model.getValueAt(row, 6).toString());
                        System.out.println("cantidad :" + val_cant);
                        if (val_cant > 0) {
                            IngresarSeries();
                            IngresarLotes();
                        }
                    }
                    if (column == 4) {
                        int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                        if (op_det == 2) {
                            String descUnidad_string = null;
                            descUnidad_string = ModelDetalle.getValueAt(row, 4).toString();
                            Object[] items = ModelDetalle.getValueAt(row, 27).toString().split(",");
                            if (format.isBlank(descUnidad_string)) {
                                descUnidad_string = "0";

                            }
                            if (!descUnidad_string.equalsIgnoreCase(items[6].toString())) {
                                JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar estos valores \n si desea cambiar la Unidad de Medida: elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                ModelDetalle.setValueAt(items[6], row, 4);
                                jScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, (int) 4, false, false);
                            }
                        }
                    }
                    if (column == 7 && op_det == 1) {
                        CalcularPrecios();
                    }
                    if (column == 8 && op_det == 2) {
                        CalcularPrecios();
                    }
                    if (column == 20) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, 20).toString();
                        if (format.isBlank(lista_string)) {
                            model.setValueAt(0, row, 20);
                            lista_string = "0";
                        }
                        Integer.parseInt(lista_string);
                    }
                    if (column == 9 && op_det == 3) {
                        CalcularPrecios();
                    }
                    if (column == 11) {
                        boolean impt = IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, 0).toString())) {
                            boolean validaimp = IsImpituIdProd();
                            if (validaimp == true) {
                                double val_cant = Double.parseDouble(model.getValueAt(row, 6).toString());
                                if (val_cant > 0) {
                                    AgregandoLineas(1, null);
                                    modifico = true;
                                }else{
                                    tblGridDetalle.setColumnSelectionInterval(6, 6);
                                }
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(0, 0);
                        }
                    }

                    if (column == 16 && op_det == 9) {
                        CalcularPrecios();
                    }
                    if (column == 17 && op_det == 10) {
                        CalcularPrecios();
                    }
                    Calcular_Total();
                }
            }
        });
    }

    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    private void QuitarItem() {
        QuitarEdicion();
        int selectedRow = tblGridDetalle.getSelectedRow();
        if (tblGridDetalle.getRowCount() > 0 && selectedRow > -1) {
            String estado = ModelDetalle.getValueAt(selectedRow, 25).toString();
            if (estado.equals("3")) {
                return;
            }
        }
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, -1);
        if (res != 0) {
            return;
        }

        if (tblGridDetalle.getRowCount() > 0) {
            if (selectedRow > -1) {
                String op_edit = ModelDetalle.getValueAt(selectedRow, 26).toString();
                if (op_edit.equals("1")) {
                    ModelDetalle.removeRow(selectedRow);
                } else if (op == 2) {
                    ModelDetalle.setValueAt(3, selectedRow, 25);
                }
            }
            Calcular_Total();
            ModelDetalle.fireTableDataChanged();
        }
    }

    private void QuitarItemVacios() {
        detalleConforme = true;
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 0).toString()) || !Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 1).toString()) || !Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 4).toString())) {
                    dat.add(i);
                    detalleConforme = false;
                }
            }

        }
    }

}
