package vista.gui.almacen;
import Components.RTable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.GuiUtils;
import util.Gutil;
import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.ventas.frmTpvProductos;

public class frmNewGuiaremisionventas extends JDialog {

    private LogProducto LoProd;
    private IdSistema IdS;
    private int item = 1;
    private final RTable tblGridDetalle;
    private static int COLUM_SELECT = 0,
            COLUM_CODIGO = frmNewGuiaremisionventas.COLUM_TIPO + 1,
            COLUM_PRODUCTO = frmNewGuiaremisionventas.COLUM_ALMACEN + 1,
            COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1,
            COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1,
            COLUM_PRECIO = frmNewGuiaremisionventas.COLUM_LP + 1,
            COLUM_DSCTO = COLUM_PRECIO + 1,
            COLUM_TOTAL = COLUM_DSCTO + 1,
            COLUM_AGREGA = COLUM_TOTAL + 1,
            COLUM_IDUNIDAD = COLUM_AGREGA + 1,
            COLUM_LISTA = COLUM_IDUNIDAD + 1,
            COLUM_ESTADO = COLUM_LISTA + 1,
            COLUM_OP = COLUM_ESTADO + 1,
            COLUM_INVENTARIO = frmNewGuiaremisionventas.COLUM_IDOLD + 1,
            COLUM_IDUNIMEDVENTA = COLUM_INVENTARIO + 1,
            COLUM_VALNUNIDAD = COLUM_IDUNIMEDVENTA + 1;
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private int op_det;
    private int op = 1; //Esto define si agregare datos o actualizo segun especifique
    private IdPersona IdPers;
    private LogPersona LogPers;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private ListTableModel tblProv;
    private String Id_Cliente;
    private String Id_Direccion;
    String Id_Movimiento;
    private String Id_Sucursal;
    private int op_fact;
    private String Id_documentoventa;
    private String IdCotizaPrevneta = "0";

    private JComboBox cmbDireccion;
    private JTextField txtCliente,
            txtDoccliente;
    
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {

            public void keyReleased(final KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_SELECT);
                    }
                }
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });

        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_DESCUNIDAD) {
                JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            String codProd = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
                            frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);

                            if (v.Selecciono) {
                                txtCod.setText(v.datos.get(2).toString());
                                ModelCab.setValueAt(format.FormatMoney(v.datos.get(3).toString()), row, COLUM_PRECIO);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIMEDVENTA);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIDAD);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(0).toString()), row, COLUM_LISTA);
                            }
                        }
                    }
                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_CANTIDAD) {
                JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    @Override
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            if (idx == COLUM_DSCTO) {
                JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
            }
            if (idx == COLUM_TOTAL) {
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }
    }

    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {

            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }

    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.OK_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            int op_edit;
            if (selectedRow > -1) {
                op_edit = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_edit == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_edit == 2) {
                    ModelCab.setValueAt(3, selectedRow, COLUM_ESTADO);
                }
            }
        }
        ModelCab.fireTableDataChanged();
    }

    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("ingresando");
            if (res) {
                System.err.println("oks producto");
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(v.id_inventario, row, COLUM_INVENTARIO);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }
        }
    }

    private void ListarPrecios(String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE trim(id_producto)  = '" + Condicion.trim().replace("'", "''") + "' and predeterminado = true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            protected void done() {
                if (TblPre.getRowCount() > 0) {
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIMEDVENTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALNUNIDAD);
                } else {
                    ModelCab.setValueAt("Uni/Med", row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_LISTA);
                }
            }
        };
        work.execute();
    }

    private void AgregandoLineas(int op, String[] dat, int inventario) {
        if (op == 1) {
            ModelCab.addRow(new Object[]{item, "", "", "0", "Descripcion del producto ...", "Unid/Med",
                "0.0", "1", "0.0", "0.0", "0.0", "+", "0", "0", "1", "1", "", "", "", "", "0", "0", "0", false});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            String idinvent = "0";
            if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                inventario = 1;
            } else {
                inventario = 2;
            }

            ModelCab.addRow(new Object[]{item, "", dat[0].trim(), "1", dat[1].trim(),
                "Unid/Med", "0.0", "1", format.FormatMoney(dat[10].trim()), "0.0",
                "0.0", "+", dat[5].trim(), dat[4].trim(), "1", "1", "", inventario, dat[5].trim(), dat[7].trim(), "0", "0", "0",
                Boolean.valueOf(dat[19].trim())});
            ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
            item++;
            tblGridDetalle.requestFocus();
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    private void cargarCliente(final String condicion) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {

                IdPers = new IdPersona();
                LogPers = new LogPersona(format.paramsDatabase());
                IdPers.setCondicion(" where doc_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblProv = LogPers.v_persona(IdPers);
                return tblProv;
            }

            @Override
            protected void done() {
                ListTableModel tblData = (ListTableModel) doInBackground();
                if (tblData.getRowCount() > 0) {
                    txtCliente.setText(tblProv.getValueAt(0, 2).toString());
                    txtDoccliente.setText(tblProv.getValueAt(0, 1).toString());
                    Id_Cliente = tblProv.getValueAt(0, 0).toString();
                    CargarDireccion(tblProv.getValueAt(0, 0).toString());
                } else {
                    /*SELECCIONAR EL CLIENTE*/
                    SeleccionarCliente();
                }
            }
        };

        work.execute();
    }

    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtCliente.setText(f.cliente);
        Id_Cliente = f.Id_Cliente;
        if (f.Id_Cliente != null) {
            Id_Direccion = null;
        }
        CargarDireccion(f.Id_Cliente);
    }

    private void CargarDireccion(final String condicion) {

        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() {
                IdPers = new IdPersona();
                LogPers = new LogPersona(format.paramsDatabase());
                IdPers.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogPers.V_DIRECCION(IdPers);
                return tblDireccion;
            }

            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        System.err.println("Id_Direccion : " + Id_Direccion);
                        if (Id_Direccion != null) {
                            EditarDetalle(Id_Movimiento + Id_Sucursal);
                            cboDireccion.setSelectedValue(Long.valueOf(Id_Direccion));
                        }
                    }
                    if (op_fact == 3) {
                        getDetalleventa(Id_documentoventa);
                    }
                    if (op_fact == 4) {
                        getDetallePedidoventa(IdCotizaPrevneta);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

}
