/*
 * Builds a modal Swing dialog that creates or edits one user: login, state, profile, option flags,
 * linked cash boxes, warehouses and branches, vouchers and series per branch, and a checkbox tree
 * of menu permissions. The three-argument constructor fills fields from a passed row and sets op
 * to 2 (update); the two-argument one keeps op at 1 (insert). Data loads through chained
 * SwingWorkers, each started from the previous done(): estados, profiles, user (edit only), tree,
 * cash boxes, warehouses, branches, documents. Grid rows carry a hidden op flag, "1" for rows
 * added here and "2" for rows read from the database. Grabar packs everything into one IdSeguridad
 * for LogSeguridad.GrabarUsuario.
 */
package Security;

import Almacen.LUsuarioAlmacen;

import Common.EDocumento;
import Common.ESeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LProceso;
import Common.LSeries;
import Common.LSucursal;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.JTreeExtendedV2.CheckBoxNodeEditor;
import Components.JTreeExtendedV2.CheckBoxNodeRenderer;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.listados.frmListarSucursal;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

/**
 * A JDialog rather than a frame, so a modal instance blocks its caller until it is hidden;
 * jButton1 hides it with setVisible(false) and does not dispose it.
 */
public class frmGestionseguridad extends javax.swing.JDialog {

    /**
     * Permission rows sent by Grabar; AddItemsModel rebuilds it from the checked tree nodes each
     * time, so rows added earlier never reach the save.
     */
    private ModelClass modeloItems;
    /**
     * IdSeg and LogSeg are shared scratch objects: nearly every loader, including code inside
     * worker doInBackground methods, replaces both before use, so their contents only hold between
     * the lines that set and read them in one method.
     */
    private IdSeguridad IdSeg;
    private LogSeguridad LogSeg;
    /**
     * Full menu list from ListarTotalesRoles (empty condition); Grabar hands it to
     * IdSeguridad.setRoles next to the selected items in modeloItems.
     */
    private ListTableModel tblRoles;
    /**
     * User key as text. The edit constructor takes it from element 0 of the passed row,
     * EditarUsuarios overwrites it from column 0 of the loaded user, and in new-user mode it stays
     * null unless EditarUsuarios runs.
     */
    private String Id_Usuario;
    /**
     * Person linked to the user; set by the edit constructor, SeccionarVendedor and
     * ListarVendedor, and sent by Grabar through setId_Colaborador.
     */
    private String Id_Colaborador;
    /**
     * 1 means insert and 2 means update: Grabar maps it to the "Insert" or "Update" action, and
     * Cargarperfil only loads an existing user when it is 2.
     */
    private int op = 1;
    private ListTableModel tblItems;
    private IdSistema IdS;
    private LogCommon LogE;
    private ListTableModel tblEs;
    private ComboBoxDataModel cboEstado;
    private ListTableModel tblPerfil;
    /**
     * Grid model for the user's cash boxes: Id, Caja, Pred, Iduss and a hidden op flag.
     */
    private ModelClass Modelcaja;
    /**
     * Grid model for the user's warehouses: Id, Almacen, an editable Pred flag and a hidden op
     * flag.
     */
    private ModelClass Modelalmacen;
    /**
     * Built anew by InitJtree; AddItemsModel asks it for the checked nodes, so InitJtree must have
     * run before Grabar.
     */
    private ReaderPermisos per;
    /**
     * Helper used for database connection parameters, the current company id and table styling.
     */
    Gutil format = new Gutil();
    private ModelClass ModelSucursal;
    /**
     * Company text of the branch last looked up by ListarTienda or SeccionarTienda; AddSucursal
     * copies it into the new branch row.
     */
    private String Empresa = "";
    private ListTableModel tblUsscaja;
    /**
     * Written in Cargarusuariosucursal's background step and read in its done(), which runs after
     * doInBackground returns.
     */
    private ListTableModel tblUssSucursal;
    private ComboBoxModel cboComprobante;
    private ComboBoxModel CboAuxiliar;
    private ModelClass ModelDocs;
    private ComboBoxModel cboSeries;
    private ComboBoxModel cboSucursal;
    /**
     * Numeric user id last given to InitJtree (0 in new-user mode); a branch change in cmbSucursal
     * reloads documents for this id.
     */
    private int IDUSUARIO;
    private ComboBoxModel cboPerfil;

    /**
     * Creates new form frmGestionseguridad
     */
    public frmGestionseguridad(java.awt.Frame parent, boolean modal) {
        // New-user mode: the header models are built before InitJtree(0) starts the loading chain,
        // because the workers' done() callbacks fill Modelcaja, Modelalmacen and ModelSucursal.
        super(parent, modal);

        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.setIconImage(new ImageIcon(getClass().getResource("/res/avatares/logoresort.png")).getImage());

        this.tblCabDocs.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        // Runs the menu query on the calling thread and keeps the result in tblRoles for Grabar.
        ListarTotalesRoles();
        CabeceraCaja();
        CabeceraAlmacen();
        // MetroTableUI receives each grid with its scroll pane; the same three calls appear in the
        // edit constructor.
        format.MetroTableUI(this.tblGridDocs, this.jScrollPane6);
        format.MetroTableUI(this.tblGridcaja, this.jScrollPane1);
        format.MetroTableUI(this.tblGridalmacen, this.jScrollPane2);
        cabeceraItems();
        CargarEstado();
        CabeceraSucursal();
        // Loads the permission tree for user id 0 and starts the cash box, warehouse, branch and
        // document chain for the text "0"; the last step reads cboSucursal, which
        // CargarComprobante sets two calls later, and ModelDocs, set by CabeceraDocs at the end.
        InitJtree(0);
        // op already starts at 1; this restates insert mode for this constructor.
        op = 1;
        CargarComprobante();
        CabeceraDocs();
    }

    /**
     * ModelDocs columns by index: 0 Proceso, 1 Documento, 2 Serie, 3 Pred, 4 IdAuxiliar, 5
     * IdComprobante, 6 IdConfiguracion, 7 op, 8 idestado, 9 Estado, 10 Id_Sucursal. Only Serie,
     * Pred and Estado are marked editable, and columns 4 to 8 and 10 are hidden.
     */
    private void CabeceraDocs() {
        ModelDocs = new ModelClass();
        ModelDocs.addColumn("Proceso");
        ModelDocs.addColumn("Documento");
        ModelDocs.addColumn("Serie");
        ModelDocs.addColumn("Pred");
        ModelDocs.addColumn("IdAuxiliar");
        ModelDocs.addColumn("IdComprobante");
        ModelDocs.addColumn("IdConfiguracion");
        ModelDocs.addColumn("op");
        ModelDocs.addColumn("idestado");
        ModelDocs.addColumn("Estado");
        ModelDocs.addColumn("Id_Sucursal");
        ModelDocs.setEditable(2);
        ModelDocs.setEditable(3);
        ModelDocs.setEditable(9);
        this.tblGridDocs.setModel(ModelDocs);
        this.tblGridDocs.getColumnModel().getColumn(0).setPreferredWidth(150);
        this.tblGridDocs.getColumnModel().getColumn(1).setPreferredWidth(80);
        this.tblGridDocs.getColumnModel().getColumn(2).setPreferredWidth(60);
        this.tblGridDocs.getColumnModel().getColumn(3).setPreferredWidth(40);
        this.tblGridDocs.setDefaultRenderer(Object.class, new RenderTelefono(8));
        // The popup holds the single "Activar" item that calls Activar on the selected row;
        // initComponents attaches the same popup.
        this.tblGridDocs.setComponentPopupMenu(jPopupMenu1);
        Gutil.setOcultarColumnasJTable(tblGridDocs, new int[]{4, 5, 6, 7, 8, 10});
    }

    private void AddDocs() {
        // A new voucher row: labels come from the selected combo items and the ids from their
        // values, Pred starts false, IdConfiguracion "0", op "1" (added here), idestado "1" with
        // label "Activo", and the branch id from cmbSucursal. No duplicate check is made before
        // the row is added.
        ModelDocs.addRow(new Object[]{CboAuxiliar.getSelectedItem(), cboComprobante.getSelectedItem(), cboSeries.getSelectedItem(), false, CboAuxiliar.getSelectedValue(), cboComprobante.getSelectedValue(), "0", "1", "1", "Activo", cboSucursal.getSelectedValue()});
    }

    /**
     * Fills the voucher header combos. cboComprobante must be in place before CargarSeries, which
     * reads its selected value, and cboSucursal is created here as well, so this must run before
     * any document reload.
     */
    private void CargarComprobante() {
        CboAuxiliar = LProceso.CboProceso();
        this.cmbAuxillar.setModel(CboAuxiliar);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        this.cmbComprobante.addPopupMenuListener(listener);

        cboComprobante = new ComboBoxModel();
        // The predicate returns true for every element, so Filter keeps all documents from
        // LComprobantes.Documentos() and each becomes a combo entry keyed by its comprobante id.
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {

            public boolean CompareObject(EDocumento o) {
                return true;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcion());
        }
        this.cmbComprobante.setModel(cboComprobante);
        CargarSeries();
        cboSucursal = LSucursal.cboSucursal();
        cmbSucursal.setModel(cboSucursal);

    }

    /**
     * Returns the tree node at the end of the path; the cast throws ClassCastException if that
     * component is not a DefaultMutableTreeNode.
     */
    DefaultMutableTreeNode getTreeNode(TreePath path) {
        return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) path.getLastPathComponent());
    }

    /**
     * Records the id in IDUSUARIO, builds the permission tree model for it, sets a checkbox
     * renderer and editor so nodes can be ticked, and then starts the data chain for the same id
     * as text. Calling it again replaces both the tree model and the ReaderPermisos kept in per.
     */
    private void InitJtree(int id_usuario) {
        IDUSUARIO = id_usuario;
        per = new ReaderPermisos();
        DefaultTreeModel modelTree = per.ReaderPermisos(id_usuario);
        // One click expands or collapses a node instead of the default double click.
        treeMenu.setToggleClickCount(1);
        ///JTree design        
        treeMenu.setShowsRootHandles(true);
        treeMenu.putClientProperty("JTree.lineStyle", "None");
        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        treeMenu.setCellRenderer(renderer);
        // The checkbox editor only receives clicks because the tree is made editable on the next
        // line; without setEditable(true) the boxes could not be toggled.
        treeMenu.setCellEditor(new CheckBoxNodeEditor(treeMenu));
        treeMenu.setEditable(true);

        treeMenu.setOpaque(false);
        treeMenu.setBackground(null);

        // The white background set here is the one that stays, since it follows the transparent
        // settings above.
        treeMenu.setBackground(new Color(255, 255, 255));

        treeMenu.setRootVisible(true);
        treeMenu.setModel(modelTree);

        jScrollPane3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        // Starts the chained loads; each worker's done() starts the next one, so the four grids
        // fill in order: cash boxes, warehouses, branches, documents.
        Cargarusuariocaja(String.valueOf(id_usuario));

    }

    /**
     * Styles jButton4 and jButton1 as flat, left-aligned buttons with a hand cursor and white
     * text, and sets jPanel4 to a non-opaque black background.
     */
    private void Bontones() {
        jButton4.setBorderPainted(false);
        jButton4.setContentAreaFilled(false);
        jButton4.setHorizontalAlignment(SwingConstants.LEFT);
        jButton4.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jButton4.setBackground(new java.awt.Color(2070609));
        jButton4.setForeground(new java.awt.Color(255, 255, 255, 255));
        jPanel4.setOpaque(false);
        jPanel4.setBackground(new Color(0, 0, 0));
        jButton4.setOpaque(true);
        jButton4.setVisible(true);

        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jButton1.setBackground(new java.awt.Color(2070609));
        jButton1.setForeground(new java.awt.Color(255, 255, 255, 255));
        jPanel4.setOpaque(false);
        jPanel4.setBackground(new Color(0, 0, 0));
        jButton1.setOpaque(true);
        jButton1.setVisible(true);

    }

    /**
     * Creates new form frmGestionseguridad Formulario para editar usuarios
     */
    public frmGestionseguridad(java.awt.Frame parent, boolean modal, ArrayList data) {

        // Edit mode: data holds one user row, read by position as 0 user id, 1 person name, 3
        // login, 4 person id and 5 password; element 2 is not read. CargarComprobante runs first
        // here so the combo models exist before anything reads them.
        super(parent, modal);
        initComponents();


        this.setIconImage(new ImageIcon(getClass().getResource("/res/avatares/logoresort.png")).getImage());
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        format.MetroButton(this.jPanel7);
        format.MetroTableUI(this.tblGridDocs, this.jScrollPane6);
        format.MetroTableUI(this.tblGridcaja, this.jScrollPane1);
        format.MetroTableUI(this.tblGridalmacen, this.jScrollPane2);
        CargarComprobante();
        ListarTotalesRoles();
        CabeceraCaja();
        CabeceraAlmacen();
        cabeceraItems();

        // Stored as given; only the display copy is trimmed, so later numeric use trims again.
        Id_Usuario = data.get(0).toString();
        txtCodusuario.setText(Id_Usuario.trim());
        txtNompersonal.setText(data.get(1).toString());
        Id_Colaborador = data.get(4).toString();
        txtIdVendedor.setText(Id_Colaborador);
        txtUsuario.setText(data.get(3).toString());
        // The stored password goes into both fields, so Grabar's equality check passes unless one
        // of them is edited.
        txtClave.setText(data.get(5).toString());
        txtConfirmar.setText(data.get(5).toString());
        // CargarEstado's done() later calls Cargarperfil, which reads op; done() runs on the event
        // thread, so when this constructor runs on that thread op is already 2 by then and the
        // edit path loads the user.
        CargarEstado();
        CabeceraSucursal();
        CabeceraDocs();
        // There is no InitJtree call in this constructor; the tree and the grids load when
        // EditarUsuarios finds the user and calls InitJtree with its numeric id.
        op = 2;
        this.tblCabDocs.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
    }

    /**
     * Replaces the generated four-column placeholder with the real layout and hides Iduss and op,
     * which only the save and reload logic read.
     */
    private void CabeceraCaja() {
        Modelcaja = new ModelClass();
        Modelcaja.addColumn("Id");
        Modelcaja.addColumn("Caja");
        Modelcaja.addColumn("Pred");
        Modelcaja.addColumn("Iduss");
        Modelcaja.addColumn("op");
        this.tblGridcaja.setModel(Modelcaja);
        Gutil.setOcultarColumnasJTable(tblGridcaja, new int[]{3, 4});

        // Resets the Caja and Almacen panels to titled borders with a grey line, overriding the
        // plain titled borders from initComponents.
        jPanel11.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)), "Caja"));
        jPanel12.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)), "Almacen"));

        jPanel15.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        jPanel17.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
    }

    private void AddCaja() {
        // New cash box row: Iduss "0" because no link exists yet, and op "1" marks it as added in
        // this dialog.
        Modelcaja.addRow(new Object[]{txtIdCaja.getText(), txtCaja.getText(), chkPredcaja.isSelected(), "0", "1"});
    }

    private void LimpiarCaja() {
        txtIdCaja.setText("");
        txtCaja.setText("");
        chkPredcaja.setSelected(false);
    }

    /**
     * Returns false only when the Predeterminado box is ticked and some existing row already has
     * Pred true. Example: Pred values false, true with the box ticked gives false; the same rows
     * with the box clear give true. Every Pred cell must be non-null, since toString is called on
     * it.
     */
    private boolean ValidaCajaPredeterminada() {
        boolean res = true;
        for (int i = 0; i < Modelcaja.getRowCount(); i++) {
            if (Boolean.valueOf(Modelcaja.getValueAt(i, 2).toString()) && chkPredcaja.isSelected()) {
                res = false;
            }
        }

        return res;

    }

    /**
     * Returns false when any row's Id equals the typed id, ignoring case; the loop checks every
     * row without stopping early. Example: rows "3" and "7" with "7" typed gives false, with "8"
     * typed gives true.
     */
    private boolean ValidaExistenciaCaja() {
        boolean res = true;
        for (int i = 0; i < Modelcaja.getRowCount(); i++) {
            if (Modelcaja.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdCaja.getText().toString())) {
                res = false;
            }
        }

        return res;

    }

    /**
     * Pred (column 2) is marked editable, so the default warehouse can also be changed in the
     * grid; op (column 3) is hidden.
     */
    private void CabeceraAlmacen() {
        Modelalmacen = new ModelClass();
        Modelalmacen.addColumn("Id");
        Modelalmacen.addColumn("Almacen");
        Modelalmacen.addColumn("Pred");
        Modelalmacen.addColumn("op");
        Modelalmacen.setEditable(2);
        tblGridalmacen.setModel(Modelalmacen);
        tblGridalmacen.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridalmacen.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGridalmacen.getColumnModel().getColumn(2).setPreferredWidth(60);
        Gutil.setOcultarColumnasJTable(tblGridalmacen, new int[]{3});

    }

    /**
     * Returns false if the typed branch id already appears in column 0, compared ignoring case, so
     * jButton14 can reject a duplicate.
     */
    private boolean ValidateSucursal() {
        boolean res = true;
        for (int i = 0; i < ModelSucursal.getRowCount(); i++) {
            if (ModelSucursal.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdTienda.getText())) {
                res = false;
            }

        }
        return res;
    }

    /**
     * Columns 0 Id, 1 Sucursal, 2 Empresa, 3 op, 4 Idestado, 5 idusscursal; 3 to 5 are hidden.
     * With auto-resize off the preferred widths set here stay fixed and the scroll pane scrolls
     * sideways when they do not fit.
     */
    private void CabeceraSucursal() {
        ModelSucursal = new ModelClass();
        ModelSucursal.addColumn("Id");
        ModelSucursal.addColumn("Sucursal");
        ModelSucursal.addColumn("Empresa");
        ModelSucursal.addColumn("op");
        ModelSucursal.addColumn("Idestado");
        ModelSucursal.addColumn("idusscursal");
        tblGridSucursal.setModel(ModelSucursal);
        format.MetroTableUI(tblGridSucursal, jScrollPane7);
        tblGridSucursal.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGridSucursal.getColumnModel().getColumn(1).setPreferredWidth(150);
        tblGridSucursal.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridSucursal.getColumnModel().getColumn(3).setPreferredWidth(30);
        Gutil.setOcultarColumnasJTable(tblGridSucursal, new int[]{3, 4, 5});
        tblGridSucursal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    private void AddSucursal() {
        // New branch row: op "1" (added here), Idestado "1" and idusscursal "0"; QuitarSucursal
        // removes an op "1" row without touching the database.
        ModelSucursal.addRow(new Object[]{txtIdTienda.getText(), txtNomTienda.getText(), Empresa, "1", "1", "0"});
    }

    private void AddAlmacen() {
        // New warehouse row with op "1"; rows loaded by CargarusuarioAlmacen carry "2" in the same
        // column.
        Modelalmacen.addRow(new Object[]{txtIdAlmacen.getText(), txtAlmacen.getText(), chkPredalmacen.isSelected(), "1"});
    }

    private void LimpiarAlmacen() {
        txtIdAlmacen.setText("");
        txtAlmacen.setText("");
        chkPredalmacen.setSelected(false);
    }

    /**
     * Same rule as ValidaCajaPredeterminada for warehouses: false only when the Predeterminado box
     * is ticked and a row already has Pred true.
     */
    private boolean ValidaAlmacenPredeterminada() {
        boolean res = true;
        for (int i = 0; i < Modelalmacen.getRowCount(); i++) {
            if (Boolean.valueOf(Modelalmacen.getValueAt(i, 2).toString()) && chkPredalmacen.isSelected()) {
                res = false;
            }
        }

        return res;

    }

    /**
     * Same rule as ValidaExistenciaCaja for warehouses: false when the typed id matches any row's
     * Id, ignoring case.
     */
    private boolean ValidaExistenciaAlmacen() {
        boolean res = true;
        for (int i = 0; i < Modelalmacen.getRowCount(); i++) {
            if (Modelalmacen.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdAlmacen.getText().toString())) {
                res = false;
            }
        }

        return res;

    }

    /**
     * Loads estados 1 and 2 off the event thread through LogCommon; done() builds the estado combo
     * from tblEs and then calls Cargarperfil, which continues the load in edit mode.
     */
    private void CargarEstado() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogE = new LogCommon(format.paramsDatabase());
                // Restricts the list to id_estado 1 and 2, so only these two values can be chosen
                // in cmbEstado.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);
                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    // The estado combo is built on the event thread from the result that
                    // doInBackground left in tblEs.
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);

                    // Cargarperfil runs only after the estado combo exists, because
                    // EditarUsuarios, reached from it in edit mode, selects values in both
                    // cboEstado and cboPerfil.
                    Cargarperfil();

                } catch (SQLException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                }

            }

        };
        worker.execute();

    }

    /**
     * Rebuilds the series combo with series whose comprobante matches the selected voucher and
     * whose company matches format.getIdEmpresa(); each series text is both value and label.
     * Example: voucher 3, company 1 keeps (3, 1, F001) and drops (3, 2, ...) and (1, 1, ...). A
     * selection must exist in cboComprobante, since its value is parsed as an integer.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {

            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                System.err.println("");
                returnValue = o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            // The series string serves as both key and label, so the series itself is what AddDocs
            // later copies into the row.
            cboSeries.Add(eDocumento.getSerie(), eDocumento.getSerie());
        }
        this.cmbSerie.setModel(cboSeries);
    }

    private void Cargarperfil() {
        // LPerfil is referenced without an import, so it belongs to this same Security package.
        cboPerfil = LPerfil.CboPerfil();
        cmbPerfil.setModel(cboPerfil);
        // Only in edit mode is the existing user loaded and the role list refreshed; in new-user
        // mode the dialog stays blank.
        if (op == 2) {
            EditarUsuarios(Id_Usuario);
            ListarTotalesRoles();
        }

    }

    /**
     * Creates a fresh model each call; column 0 (Permitir) is editable. Because AddItemsModel
     * calls this first, every save starts from an empty item list.
     */
    private void cabeceraItems() {
        modeloItems = new ModelClass();
        modeloItems.addColumn("Permitir");
        modeloItems.addColumn("Rol de Acceso");
        modeloItems.addColumn("idItem");
        modeloItems.setEditable(0);

    }

    /**
     * Runs synchronously on the calling thread and keeps the full menu listing in tblRoles.
     */
    private void ListarTotalesRoles() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad(format.paramsDatabase());
        IdSeg.setCondicion("");
        tblRoles = LogSeg.v_listar_menu(IdSeg);

    }

    /**
     * First link of the load chain. The condition combines the current company id with the user id
     * in quotes, e.g. for id "7" it reads where id_empresa=<company> and id_usuario='7'. The
     * worker's own tblUsscaja hides the field of the same name.
     */
    private void Cargarusuariocaja(String id_usss) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUsscaja;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUsscaja = LogSeg.v_usuariocaja(IdSeg);
                return tblUsscaja;
            }

            @Override
            protected void done() {
                super.done();
                // The grid and model are passed to limpiarDatos before refilling, so reloads start
                // from the freshly fetched rows.
                Gutil.limpiarDatos(tblGridcaja, Modelcaja);
                for (int i = 0; i < tblUsscaja.getRowCount(); i++) {
                    // Source columns 0 to 3 map to Id, Caja, Pred and Iduss; op "2" marks each row
                    // as read from the database.
                    Modelcaja.addRow(new Object[]{this.tblUsscaja.getValueAt(i, 0), this.tblUsscaja.getValueAt(i, 1), this.tblUsscaja.getValueAt(i, 2), this.tblUsscaja.getValueAt(i, 3), "2"});

                }
                // Starting the warehouse load from done() keeps the loads in sequence, one worker
                // after another.
                CargarusuarioAlmacen(id_usss);
            }
        };
        worker.execute();

    }

    /**
     * Second link of the chain; it also runs after a warehouse is deleted, and in that case it
     * again triggers the branch and document reloads through the same chain.
     */
    private void CargarusuarioAlmacen(String id_usss) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUssalm;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUssalm = LogSeg.v_usuarioalmacen(IdSeg);
                return tblUssalm;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridalmacen, Modelalmacen);
                for (int i = 0; i < tblUssalm.getRowCount(); i++) {
                    // Source columns 0 to 2 become Id, Almacen and Pred; op "2" marks loaded rows.
                    Modelalmacen.addRow(new Object[]{this.tblUssalm.getValueAt(i, 0), this.tblUssalm.getValueAt(i, 1), this.tblUssalm.getValueAt(i, 2), "2"});
                }
                Cargarusuariosucursal(id_usss);
            }
        };
        worker.execute();

    }

    /**
     * Third link of the chain; its result goes into the field tblUssSucursal rather than a
     * worker-local variable.
     */
    private void Cargarusuariosucursal(String id_usss) {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUssSucursal = LogSeg.v_usuariosucursal(IdSeg);
                return tblUssSucursal;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridSucursal, ModelSucursal);
                for (int i = 0; i < tblUssSucursal.getRowCount(); i++) {
                    // Source column 3 is not copied; op is set to "2" and source columns 4 and 5
                    // fill Idestado and idusscursal, the id QuitarSucursal later sends to the
                    // database.
                    ModelSucursal.addRow(new Object[]{tblUssSucursal.getValueAt(i, 0), tblUssSucursal.getValueAt(i, 1), tblUssSucursal.getValueAt(i, 2), "2", tblUssSucursal.getValueAt(i, 4), tblUssSucursal.getValueAt(i, 5)});
                }
                // The chain ends with the document load for the same user id.
                CargarusuarioDocumnto(id_usss);

            }
        };
        worker.execute();
    }

    /**
     * Loads voucher settings for one user and the branch selected in cmbSucursal, so the grid
     * shows one branch at a time; it runs at the end of the chain and whenever the branch combo
     * fires.
     */
    private void CargarusuarioDocumnto(String id_usss) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUssDoc;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                // cboSucursal is read on the worker thread; it must already exist, which
                // CargarComprobante ensures in both constructors.
                IdSeg.setCondicion(" where  id_usuario='" + id_usss + "' and id_sucursal=" + cboSucursal.getSelectedValue() + " ");
                tblUssDoc = LogSeg.v__documento__usuario(IdSeg);
                return tblUssDoc;
            }

            @Override
            protected void done() {
                super.done();
                // All rows are removed first, so rows added with AddDocs for the previously shown
                // branch are dropped on a branch change.
                ModelDocs.removeAllRows();
                for (int i = 0; i < tblUssDoc.getRowCount(); i++) {
                    // Source columns 0 to 8 map straight to the first nine model columns, source
                    // 10 becomes Estado and source 11 Id_Sucursal; source column 9 is not copied.
                    ModelDocs.addRow(new Object[]{this.tblUssDoc.getValueAt(i, 0), this.tblUssDoc.getValueAt(i, 1), this.tblUssDoc.getValueAt(i, 2), this.tblUssDoc.getValueAt(i, 3), this.tblUssDoc.getValueAt(i, 4), this.tblUssDoc.getValueAt(i, 5), this.tblUssDoc.getValueAt(i, 6), this.tblUssDoc.getValueAt(i, 7), this.tblUssDoc.getValueAt(i, 8), this.tblUssDoc.getValueAt(i, 10), this.tblUssDoc.getValueAt(i, 11)});
                }

            }
        };
        worker.execute();
    }

    /**
     * Returns "" for null and doubles each single quote so the value fits inside a quoted SQL
     * literal, e.g. O'Neil becomes O''Neil. ListarVendedor, EditarUsuarios, CargarAlmacen,
     * CargarCaja and ListarTienda pass their values through it.
     */
    private static String sqlTexto(String valor) {
        return valor == null ? "" : valor.replace("'", "''");
    }

    /**
     * Saves the user on the event thread: it checks the two password fields, rebuilds the
     * permission items from the tree, loads one IdSeguridad with every field, flag and grid model,
     * and sends it to LogSeguridad.GrabarUsuario. It needs per (from InitJtree) and selections in
     * the estado, profile and branch combos, whose values are parsed as integers.
     */
    private void Grabar() {
        // The comparison is exact and case-sensitive; on mismatch nothing is sent and the dialog
        // stays open for correction.
        if (!txtClave.getText().equals(txtConfirmar.getText())) {
            JOptionPane.showMessageDialog(rootPane, "La contraseña y la confirmación no coinciden", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Must run before setModelRoles below, since it replaces modeloItems with the currently
        // ticked tree nodes.
        AddItemsModel();
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad(format.paramsDatabase());
        IdSeg.setOp(op);
        IdSeg.setId_usuario(Id_Usuario);
        IdSeg.setId_Colaborador(Id_Colaborador);
        IdSeg.setClave(txtClave.getText());
        IdSeg.setUsuario(txtUsuario.getText());
        IdSeg.setOnline(false);
        IdSeg.setRpta("");
        // Integer.valueOf on the combo value throws NumberFormatException for non-numeric text and
        // a NullPointerException when nothing is selected; the same holds for profile and branch.
        IdSeg.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdSeg.setId_perfil(Integer.valueOf(cboPerfil.getSelectedValue().toString()));
        IdSeg.setRoles(tblRoles);
        IdSeg.setModelRoles(modeloItems);

        // op 1 sends "Insert" and any other value sends "Update"; only the constructors set op.
        if (op == 1) {
            IdSeg.setAccion("Insert");
        } else {
            IdSeg.setAccion("Update");
        }
        IdSeg.setTabla("seguridad.tbl_usuario");
        // The grid models are passed whole, including each row's op flag and, for documents, the
        // idestado column that QuitarDocumento and Activar change.
        IdSeg.setModelCaja(Modelcaja);
        IdSeg.setLista_precio(txtListaPrecios.getText());
        IdSeg.setModelAlmacen(Modelalmacen);
        IdSeg.setClave_credito(txtClevecredito.getText());
        IdSeg.setAutoriza_credito(AutorizaCredito.isSelected());
        IdSeg.setControla_stock(ControlaStock.isSelected());
        IdSeg.setAnular_docsventa(AnularVentas.isSelected());
        IdSeg.setAnular_docscompra(anularcompras.isSelected());
        IdSeg.setAnular_guiasventa(AnularGuiaVenta.isSelected());
        IdSeg.setAnular_cuotaporcobrar(AnularCuotas.isSelected());
        IdSeg.setAnular_movcoutas(AnularPagos.isSelected());
        IdSeg.setGenerar_descargocuotas(Gendescargos.isSelected());
        IdSeg.setGenerar_anticipos(GenerarAnticipo.isSelected());
        IdSeg.setSerie_pedido(txtSeriePedido.getText());
        IdSeg.setUssSucursal(ModelSucursal);
        IdSeg.setModifica_precio(ModificarPrecio.isSelected());
        IdSeg.setAprobar_lineacredito(AprobarLineacredito.isSelected());
        IdSeg.setOtorga_descuentos(OtorgaDscto.isSelected());
        IdSeg.setModelDocs(ModelDocs);
        IdSeg.setEditar_pedidos(chkEditPedidos.isSelected());
        IdSeg.setEditar_ventas(chkEditVentas.isSelected());
        IdSeg.setSolicitar_clave(chkSolicitaClave.isSelected());
        IdSeg.setTodas_ventas(chkTodasVentas.isSelected());
        IdSeg.setId_sucursal(Integer.valueOf(cboSucursal.getSelectedValue().toString()));

        // Success is recognised only by the text "Ok" in element 0 of the returned array; any
        // other result shows the whole array in a message box.
        Object[] obj = LogSeg.GrabarUsuario(IdSeg);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito");
            // After a save the cached user, cash box, warehouse and series data are reloaded for
            // frmLogin.Id_Usuario, the signed-in user, not for the user edited here.
            LUsuario.LUsuario(frmLogin.Id_Usuario, format.paramsDatabase());
            LCaja.LCaja(frmLogin.Id_Usuario, format.paramsDatabase());
            LUsuarioAlmacen.LUsuarioAlmacen(frmLogin.Id_Usuario, format.paramsDatabase());
            LSeriesUsuario.LSeriesUsuario(format.paramsDatabase());
        } else {
            JOptionPane.showMessageDialog(rootPane, obj);
        }

    }

    /**
     * Opens the person list as a modal dialog; setVisible(true) blocks until it closes, then the
     * id and name it holds are copied into the form and Id_Colaborador.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdVendedor.setText(v.idcopersonal);
        Id_Colaborador = v.idcopersonal;
        txtNompersonal.setText(v.nom_personal);
    }

    /**
     * Looks a person up by typed id; if a row comes back its name (column 2) fills the form and
     * its id (column 0) becomes Id_Colaborador, otherwise the chooser dialog opens.
     */
    private void ListarVendedor(final String idpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                // The id is escaped with sqlTexto and quoted; the ORDER BY does not change the
                // single-id result.
                IdPer.setCondicion(" where id_persona='" + sqlTexto(idpersona) + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;

            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());
                    Id_Colaborador = tblPer.getValueAt(0, 0).toString();
                } else {
                    SeccionarVendedor();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Loads one user row by id and, on the event thread, pushes its columns into the combos, text
     * fields and checkboxes, then rebuilds the tree and grids through InitJtree. op is not changed
     * here, so the insert or update choice still comes from the constructor.
     */
    private void EditarUsuarios(final String Uss) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUsuario;

            @Override
            protected ListTableModel doInBackground() {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                IdSeg.setCondicion(" where id_usuario='" + sqlTexto(Uss) + "' ");
                tblUsuario = LogSeg.v_usuario(IdSeg);
                return tblUsuario;
            }

            @Override
            protected void done() {
                super.done();

                if (doInBackground().getRowCount() > 0) {

                    if (tblUsuario.getRowCount() > 0) {
                        // Id_Usuario is replaced with the database value, which Grabar and
                        // DeleteUsserAlmacen then use.
                        Id_Usuario = tblUsuario.getValueAt(0, 0).toString();
                        // Column 6 selects the estado and column 7 the profile, so CargarEstado
                        // and Cargarperfil must have built both combos first, which the chain
                        // guarantees.
                        cboEstado.setSelectedValue(tblUsuario.getValueAt(0, 6));
                        cboPerfil.setSelectedValue(tblUsuario.getValueAt(0, 7));
                        txtListaPrecios.setText(tblUsuario.getValueAt(0, 9).toString());
                        txtClevecredito.setText(tblUsuario.getValueAt(0, 11).toString());
                        // Boolean.valueOf ticks a box only for the text "true" in any letter case;
                        // any other text, e.g. "t" or "1", leaves it clear.
                        AutorizaCredito.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 12).toString()));
                        ControlaStock.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 13).toString()));
                        AnularVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 14).toString()));
                        anularcompras.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 15).toString()));
                        AnularGuiaVenta.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 16).toString()));
                        AnularCuotas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 17).toString()));
                        AnularPagos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 18).toString()));
                        Gendescargos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 19).toString()));
                        GenerarAnticipo.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 20).toString()));
                        txtSeriePedido.setText(tblUsuario.getValueAt(0, 21).toString());
                        // Column 22 fills EditarCuotas; columns 23 and 24 are not read here.
                        EditarCuotas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 22).toString()));
                        ModificarPrecio.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 25).toString()));
                        AprobarLineacredito.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 26).toString()));
                        OtorgaDscto.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 27).toString()));
                        chkEditPedidos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 28).toString()));
                        chkEditVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 29).toString()));
                        chkSolicitaClave.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 30).toString()));
                        chkTodasVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 31).toString()));
                        // The id is trimmed before parsing because the stored key may carry
                        // spaces; a non-numeric id throws NumberFormatException and the tree is
                        // not rebuilt.
                        InitJtree(Integer.valueOf(Id_Usuario.trim()));

                    }
                }
            }
        };
        worker.execute();

    }

    /**
     * Appends, without clearing, one unticked row per menu item whose parent is idm, in parent
     * then item order, taking the label from column 8 and the id from column 0.
     */
    private void llenarItems(Object idm) {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad(format.paramsDatabase());
        IdSeg.setCondicion("where fk_codmenu=" + idm + "  order by fk_codmenu asc, item_orden asc");
        tblItems = LogSeg.v_listar_menu(IdSeg);

        for (int i = 0; i < tblItems.getRowCount(); i++) {
            modeloItems.addRow(new Object[]{false, tblItems.getValueAt(i, 8), tblItems.getValueAt(i, 0)});
        }

    }

    /**
     * Looks up a warehouse by typed id; a match puts its name (column 1) in txtAlmacen, otherwise
     * the inputs are cleared and a warning is shown.
     */
    private void CargarAlmacen(final String id_almacen) {
        SwingWorker worker = new SwingWorker() {
            private LogCommon LogCom;
            private ListTableModel tblCaja;
            private LogAlmacen LogAlm;
            private ListTableModel tblAlmacen;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen(format.paramsDatabase());
                IdS.setCondicion("where id_almacen='" + sqlTexto(id_almacen) + "'");
                tblAlmacen = LogAlm.V_ALMACEN(IdS);
                return tblAlmacen;

            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtAlmacen.setText(tblAlmacen.getValueAt(0, 1).toString());

                } else {
                    LimpiarAlmacen();
                    JOptionPane.showMessageDialog(rootPane, "Nro de Caja no existe", "Alerta", JOptionPane.WARNING_MESSAGE);

                }
            }
        };
        worker.execute();

    }

    /**
     * Looks up a cash box by typed id, limited to rows whose caja_banco flag is FALSE; a match
     * fills the name from column 1, otherwise the inputs are cleared and a warning is shown.
     */
    private void CargarCaja(final String id_caja) {
        SwingWorker worker = new SwingWorker() {
            private LogCommon LogCom;
            private ListTableModel tblCaja;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("where id_cajabanco='" + sqlTexto(id_caja) + "' and caja_banco=FALSE");
                tblCaja = LogCom.V_CAJABANCO(IdS);
                return tblCaja;

            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtCaja.setText(tblCaja.getValueAt(0, 1).toString());

                } else {
                    LimpiarCaja();
                    JOptionPane.showMessageDialog(rootPane, "Nro de Caja no existe", "Alerta", JOptionPane.WARNING_MESSAGE);

                }
            }
        };
        worker.execute();

    }

    /**
     * Reads the ticked permissions from the tree through per, resets modeloItems and adds one row
     * per permission: rol, menu and item in column order. With nothing ticked the model is left
     * empty.
     */
    private void AddItemsModel() {
        List<EPermiso> itemsSelected = per.GetSelectedPermisos(treeMenu);
        cabeceraItems();
        for (EPermiso m : itemsSelected) {
            modeloItems.addRow(new Object[]{m.getRol(), m.getMenu(), m.getItem()});
        }

    }

    /**
     * Looks up a branch by typed id; a hit fills the name (column 1) and Empresa (column 6) for
     * AddSucursal, a miss opens the branch chooser.
     */
    private void ListarTienda(final String idtienda) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblTienda;
            private LogCommon LogCom;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_sucursal= '" + sqlTexto(idtienda) + "' order by id_sucursal");
                tblTienda = LogCom.v_sucursal(IdS);
                return tblTienda;
            }

            @Override
            protected void done() {
                if (tblTienda.getRowCount() > 0) {
                    txtNomTienda.setText(tblTienda.getValueAt(0, 1).toString());
                    Empresa = tblTienda.getValueAt(0, 6).toString();
                } else {
                    SeccionarTienda();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Opens the branch list modally and, after it closes, copies id, name and company from its
     * data list, but only when element 0 is not null, so closing without a choice leaves the
     * fields as they were.
     */
    private void SeccionarTienda() {
        frmListarSucursal v = new frmListarSucursal(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.data.get(0) != null) {
            txtIdTienda.setText(v.data.get(0).toString());
            txtNomTienda.setText(v.data.get(1).toString());
            Empresa = v.data.get(2).toString();
        }

    }

    /**
     * Removes the selected branch: with no selection it returns, a row with op "1" is only dropped
     * from the grid, and a loaded row is deleted in the database by its idusscursal (column 5) and
     * removed from the grid only after an "Ok" reply.
     */
    private void QuitarSucursal() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad(format.paramsDatabase());
        int row = this.tblGridSucursal.getSelectedRow();
        if (row < 0) {
            return;
        }
        if (ModelSucursal.getValueAt(row, 3).toString().equals("1")) {
            ModelSucursal.removeRow(row);
            return;
        }
        // Long.valueOf needs a numeric idusscursal; loaded rows get it from source column 5 of the
        // branch query.
        IdSeg.setId_usscusucursal(Long.valueOf(ModelSucursal.getValueAt(row, 5).toString()));
        Object[] obj = LogSeg.QuitarSucursal(IdSeg);

        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El permiso de la sucrusal ha sido eliminado");
            ModelSucursal.removeRow(row);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stops any active cell edit in the document grid so the typed value is committed to the model
     * before rows are read or removed.
     */
    private void QuitarEdicion() {
        if (this.tblGridDocs.getRowCount() > 0) {
            if (tblGridDocs.isEditing()) {
                TableCellEditor cellEditor = tblGridDocs.getCellEditor(tblGridDocs.getEditingRow(), tblGridDocs.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Drops a document row after confirmation: an op 1 row, never saved, is removed, while an op 2
     * row stays visible and gets "3" in column 8, idestado in ModelDocs's layout, so the save can
     * act on it. Other op values leave the row untouched.
     */
    private void QuitarDocumento() {
        // Ending the edit first keeps an open cell editor from writing into a row that is about to
        // be removed.
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDocs.getRowCount() > 0) {
            final int selectedRow = tblGridDocs.getSelectedRow();
            if (selectedRow > -1) {
                final int op_del = Integer.valueOf(tblGridDocs.getValueAt(selectedRow, 7).toString());
                if (op_del == 1) {
                    ModelDocs.removeRow(selectedRow);
                } else if (op_del == 2) {
                    tblGridDocs.setValueAt("3", tblGridDocs.getSelectedRow(), 8);
                }
            }

        }
        ModelDocs.fireTableDataChanged();
    }

    /**
     * Sets "1" in column 8 of the selected row, the reverse of the "3" written by QuitarDocumento;
     * a result of 0 is YES_OPTION.
     */
    private void Activar() {
        int res = JOptionPane.showConfirmDialog(this, "Está seguro de Activar el comprabante.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res == 0) {
            int row = tblGridDocs.getSelectedRow();
            tblGridDocs.setValueAt("1", row, 8);
        }

    }

    /**
     * Deletes the link between Id_Usuario and the selected warehouse directly in the database,
     * whatever the row's op flag, and on "Ok" reloads the warehouse grid, which also reloads
     * branches and documents through the chain. A row must be selected, which
     * jButton9ActionPerformed checks first.
     */
    private void DeleteUsserAlmacen() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad(format.paramsDatabase());
        IdSeg.setId_usuario(Id_Usuario);
        // The warehouse id is read from model column 0 using the selected view row and must parse
        // as an integer.
        IdSeg.setId_almacen(Integer.valueOf(Modelalmacen.getValueAt(tblGridalmacen.getSelectedRow(), 0).toString()));
        Object[] obj = LogSeg.DeleteUsserAlmacen(IdSeg);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this, "El Registro ha sido eliminado");
            CargarusuarioAlmacen(String.valueOf(Id_Usuario));
        } else {
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component and lays them out: three tabs (user data with branches, user
        // parameters, voucher enabling), the permission tree on the west side and the save and
        // cancel bar at the bottom.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jCheckBox5 = new javax.swing.JCheckBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        tblGridSucursal = new javax.swing.JTable();
        jToolBar4 = new javax.swing.JToolBar();
        jButton13 = new javax.swing.JButton();
        jPanel25 = new javax.swing.JPanel();
        txtIdTienda = new javax.swing.JTextField();
        txtNomTienda = new javax.swing.JTextField();
        jButton14 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        txtIdVendedor = new javax.swing.JTextField();
        txtNompersonal = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtCodusuario = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbPerfil = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        txtClave = new javax.swing.JPasswordField();
        txtConfirmar = new javax.swing.JPasswordField();
        jLabel9 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtListaPrecios = new javax.swing.JTextField();
        txtSeriePedido = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridcaja = new javax.swing.JTable();
        jPanel15 = new javax.swing.JPanel();
        txtIdCaja = new javax.swing.JTextField();
        txtCaja = new javax.swing.JTextField();
        chkPredcaja = new javax.swing.JCheckBox();
        jButton6 = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridalmacen = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        chkPredalmacen = new javax.swing.JCheckBox();
        txtIdAlmacen = new javax.swing.JTextField();
        txtAlmacen = new javax.swing.JTextField();
        jButton7 = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        jCheckBox3 = new javax.swing.JCheckBox();
        ControlaStock = new javax.swing.JCheckBox();
        jLabel11 = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        txtClevecredito = new javax.swing.JTextField();
        AutorizaCredito = new javax.swing.JCheckBox();
        GenerarAnticipo = new javax.swing.JCheckBox();
        AnularVentas = new javax.swing.JCheckBox();
        anularcompras = new javax.swing.JCheckBox();
        AnularGuiaVenta = new javax.swing.JCheckBox();
        AnularCuotas = new javax.swing.JCheckBox();
        AnularPagos = new javax.swing.JCheckBox();
        EditarCuotas = new javax.swing.JCheckBox();
        Gendescargos = new javax.swing.JCheckBox();
        ModificarPrecio = new javax.swing.JCheckBox();
        AprobarLineacredito = new javax.swing.JCheckBox();
        OtorgaDscto = new javax.swing.JCheckBox();
        chkEditPedidos = new javax.swing.JCheckBox();
        chkEditVentas = new javax.swing.JCheckBox();
        chkTodasVentas = new javax.swing.JCheckBox();
        chkSolicitaClave = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        tblCabDocs = new javax.swing.JPanel();
        cmbComprobante = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        jButton11 = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();
        cmbAuxillar = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        cmbSucursal = new javax.swing.JComboBox<>();
        jPanel22 = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        tblGridDocs = new javax.swing.JTable();
        jToolBar3 = new javax.swing.JToolBar();
        jButton12 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel19 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        treeMenu = new javax.swing.JTree();

        // The popup's only item, "Activar", calls Activar for the selected document row.
        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Apply.png"))); // NOI18N
        jMenuItem1.setText("Activar");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jCheckBox5.setText("jCheckBox5");

        setTitle("Gestion de seguridad");
        // Preferred size 1024 by 655, applied when pack() runs at the end.
        setPreferredSize(new java.awt.Dimension(1024, 655));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Documento habilitados"));
        jPanel6.setPreferredSize(new java.awt.Dimension(350, 279));
        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel4.add(jPanel6);

        jPanel20.setPreferredSize(new java.awt.Dimension(350, 279));
        jPanel20.setLayout(new java.awt.BorderLayout());

        jPanel23.setBorder(javax.swing.BorderFactory.createTitledBorder("Sucursales"));
        jPanel23.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel23.setLayout(new java.awt.BorderLayout());

        jPanel24.setLayout(new java.awt.BorderLayout());

        jScrollPane7.setBorder(null);

        // An empty placeholder model; CabeceraSucursal replaces it with the real columns.
        tblGridSucursal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane7.setViewportView(tblGridSucursal);

        jPanel24.add(jScrollPane7, java.awt.BorderLayout.CENTER);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        jButton13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton13.setText("Quitar");
        jButton13.setFocusable(false);
        jButton13.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });
        jToolBar4.add(jButton13);

        jPanel24.add(jToolBar4, java.awt.BorderLayout.PAGE_START);

        jPanel23.add(jPanel24, java.awt.BorderLayout.CENTER);

        jPanel25.setPreferredSize(new java.awt.Dimension(0, 40));
        // A null layout, so each child below is placed with absolute bounds in pixels.
        jPanel25.setLayout(null);

        // F1 or Enter in the branch id field drives the lookup or the chooser through
        // txtIdTiendaKeyPressed.
        txtIdTienda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdTiendaKeyPressed(evt);
            }
        });
        jPanel25.add(txtIdTienda);
        txtIdTienda.setBounds(10, 5, 40, 27);
        jPanel25.add(txtNomTienda);
        txtNomTienda.setBounds(50, 5, 170, 27);

        jButton14.setText("Agregar");
        jButton14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });
        jPanel25.add(jButton14);
        jButton14.setBounds(220, 5, 90, 27);

        jPanel23.add(jPanel25, java.awt.BorderLayout.PAGE_START);

        jPanel20.add(jPanel23, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel20);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setPreferredSize(new java.awt.Dimension(720, 150));
        jPanel5.setLayout(null);

        // F1 or Enter in the person id field drives the person lookup or the chooser.
        txtIdVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        jPanel5.add(txtIdVendedor);
        txtIdVendedor.setBounds(100, 40, 70, 26);
        jPanel5.add(txtNompersonal);
        txtNompersonal.setBounds(170, 40, 450, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Colaborador :");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(5, 40, 90, 26);

        // Not editable: the code is filled only by the edit constructor from the passed row.
        txtCodusuario.setEditable(false);
        jPanel5.add(txtCodusuario);
        txtCodusuario.setBounds(99, 10, 80, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Perfil : ");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(204, 10, 110, 26);

        jPanel5.add(cmbPerfil);
        cmbPerfil.setBounds(320, 10, 150, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Codigo :");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(5, 10, 90, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Usuario :");
        jPanel5.add(jLabel5);
        jLabel5.setBounds(5, 70, 90, 26);

        // Enter in the login field loads a user through EditarUsuarios using the typed text.
        txtUsuario.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUsuarioKeyPressed(evt);
            }
        });
        jPanel5.add(txtUsuario);
        txtUsuario.setBounds(100, 70, 130, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Contraseña :");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(230, 70, 80, 26);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Confirmar :");
        jPanel5.add(jLabel7);
        jLabel7.setBounds(430, 70, 80, 26);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Estado :");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(5, 100, 90, 26);

        jPanel5.add(cmbEstado);
        cmbEstado.setBounds(100, 100, 130, 26);
        jPanel5.add(txtClave);
        txtClave.setBounds(310, 70, 120, 26);
        jPanel5.add(txtConfirmar);
        txtConfirmar.setBounds(520, 70, 100, 26);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Serie de Pedidos :");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(230, 100, 110, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("L.Precios :");
        jPanel5.add(jLabel12);
        jLabel12.setBounds(430, 100, 80, 26);

        txtListaPrecios.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtListaPreciosKeyPressed(evt);
            }
        });
        jPanel5.add(txtListaPrecios);
        txtListaPrecios.setBounds(520, 100, 100, 26);

        txtSeriePedido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSeriePedidoKeyTyped(evt);
            }
        });
        jPanel5.add(txtSeriePedido);
        txtSeriePedido.setBounds(350, 100, 80, 26);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // First tab: user identity fields on top, enabled documents and branches below.
        jTabbedPane1.addTab("Registro de usuarios", jPanel1);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("Caja"));
        jPanel11.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel14.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton2.setText("Editar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        jButton5.setText("Quitar");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);

        jPanel14.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setBorder(null);

        // Placeholder rows and titles; CabeceraCaja replaces this model before the grid is used.
        tblGridcaja.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridcaja);

        jPanel14.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel11.add(jPanel14, java.awt.BorderLayout.CENTER);

        jPanel15.setPreferredSize(new java.awt.Dimension(90, 80));
        jPanel15.setLayout(null);

        // Enter in the cash box id field looks the box up with CargarCaja.
        txtIdCaja.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdCajaKeyPressed(evt);
            }
        });
        jPanel15.add(txtIdCaja);
        txtIdCaja.setBounds(10, 10, 40, 26);
        jPanel15.add(txtCaja);
        txtCaja.setBounds(50, 10, 170, 26);

        chkPredcaja.setText("Predeterminado");
        jPanel15.add(chkPredcaja);
        chkPredcaja.setBounds(20, 40, 110, 23);

        jButton6.setText("Agregar");
        // "Agregar" for cash boxes runs the duplicate and default checks, then adds the row.
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel15.add(jButton6);
        jButton6.setBounds(130, 40, 90, 23);

        jPanel11.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel11);

        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder("Almacen"));
        jPanel12.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel16.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(null);

        // Placeholder model replaced by CabeceraAlmacen.
        tblGridalmacen.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridalmacen);

        jPanel16.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jButton8.setText("Editar");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton8.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton8);

        jButton9.setText("Quitar");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The warehouse "Quitar" button asks for confirmation and deletes the link in the
        // database.
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton9);

        jPanel16.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel12.add(jPanel16, java.awt.BorderLayout.CENTER);

        jPanel17.setPreferredSize(new java.awt.Dimension(0, 80));
        jPanel17.setLayout(null);

        chkPredalmacen.setText("Predeterminado");
        jPanel17.add(chkPredalmacen);
        chkPredalmacen.setBounds(20, 40, 110, 23);

        // Enter in the warehouse id field looks the warehouse up with CargarAlmacen.
        txtIdAlmacen.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdAlmacenKeyPressed(evt);
            }
        });
        jPanel17.add(txtIdAlmacen);
        txtIdAlmacen.setBounds(10, 10, 40, 26);
        jPanel17.add(txtAlmacen);
        txtAlmacen.setBounds(50, 10, 170, 26);

        jButton7.setText("Agregar");
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel17.add(jButton7);
        jButton7.setBounds(130, 40, 90, 23);

        jPanel12.add(jPanel17, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel12);

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder("Parametros"));
        jPanel13.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel13.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Controla Stock :");
        jPanel13.add(jLabel1);
        jLabel1.setBounds(10, 73, 100, 20);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3" }));
        jPanel13.add(jComboBox1);
        jComboBox1.setBounds(150, 20, 60, 26);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Precio predeterminado :");
        jPanel13.add(jLabel10);
        jLabel10.setBounds(10, 20, 130, 26);

        jCheckBox3.setText("Exigible");
        jPanel13.add(jCheckBox3);
        jCheckBox3.setBounds(130, 50, 80, 20);

        ControlaStock.setText("Exigible");
        jPanel13.add(ControlaStock);
        ControlaStock.setBounds(130, 73, 70, 20);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Precio minimo :");
        jPanel13.add(jLabel11);
        jLabel11.setBounds(10, 50, 100, 20);

        // Groups the credit authorisation checkbox with the credit key field; both values go to
        // Grabar.
        jPanel18.setBorder(javax.swing.BorderFactory.createTitledBorder("Autoriza a otorgar creditos"));
        jPanel18.setLayout(null);
        jPanel18.add(txtClevecredito);
        txtClevecredito.setBounds(20, 60, 170, 26);

        AutorizaCredito.setText("Si");
        jPanel18.add(AutorizaCredito);
        AutorizaCredito.setBounds(20, 30, 140, 23);

        jPanel13.add(jPanel18);
        jPanel18.setBounds(10, 140, 200, 100);

        GenerarAnticipo.setText("Permite generar anticipos");
        jPanel13.add(GenerarAnticipo);
        GenerarAnticipo.setBounds(10, 390, 180, 20);

        AnularVentas.setText("Anular Documentos de ventas");
        jPanel13.add(AnularVentas);
        AnularVentas.setBounds(10, 250, 180, 20);

        anularcompras.setText("Anular Documentos de compras");
        jPanel13.add(anularcompras);
        anularcompras.setBounds(10, 270, 180, 20);

        AnularGuiaVenta.setText("Anular guias de remision");
        jPanel13.add(AnularGuiaVenta);
        AnularGuiaVenta.setBounds(10, 290, 180, 20);

        AnularCuotas.setText("Anular cuotas de creditos");
        jPanel13.add(AnularCuotas);
        AnularCuotas.setBounds(10, 310, 180, 20);

        AnularPagos.setText("Anular pagos");
        jPanel13.add(AnularPagos);
        AnularPagos.setBounds(10, 330, 180, 20);

        EditarCuotas.setText("Permite editar cuotas");
        jPanel13.add(EditarCuotas);
        EditarCuotas.setBounds(10, 350, 180, 20);

        Gendescargos.setText("Permite generar descargos");
        jPanel13.add(Gendescargos);
        Gendescargos.setBounds(10, 370, 180, 20);

        ModificarPrecio.setText("Modificar Precios");
        jPanel13.add(ModificarPrecio);
        ModificarPrecio.setBounds(30, 100, 150, 20);

        AprobarLineacredito.setText("Permite aprobar lineas de credito");
        jPanel13.add(AprobarLineacredito);
        AprobarLineacredito.setBounds(10, 410, 190, 20);

        AprobarLineacredito.getAccessibleContext().setAccessibleName("Aprobar Lineas de credito");

        OtorgaDscto.setText("Otorgar Descuentos");
        jPanel13.add(OtorgaDscto);
        OtorgaDscto.setBounds(10, 430, 180, 20);

        chkEditPedidos.setText("Editar Pedidos");
        jPanel13.add(chkEditPedidos);
        chkEditPedidos.setBounds(10, 450, 100, 20);

        chkEditVentas.setText("Editar Ventas");
        jPanel13.add(chkEditVentas);
        chkEditVentas.setBounds(110, 450, 100, 20);

        chkTodasVentas.setText("Todas las ventas");
        jPanel13.add(chkTodasVentas);
        chkTodasVentas.setBounds(10, 470, 120, 20);

        chkSolicitaClave.setText("Solicitar Clave al Grabar operación");
        jPanel13.add(chkSolicitaClave);
        chkSolicitaClave.setBounds(10, 490, 200, 23);

        jPanel2.add(jPanel13);

        // Second tab: cash boxes, warehouses and the per-user flags read by Grabar and filled by
        // EditarUsuarios.
        jTabbedPane1.addTab("Parametros del usuario", jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        tblCabDocs.setPreferredSize(new java.awt.Dimension(0, 100));
        tblCabDocs.setLayout(null);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Changing the voucher type rebuilds the series list through CargarSeries.
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        tblCabDocs.add(cmbComprobante);
        cmbComprobante.setBounds(90, 60, 120, 27);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel13.setText("Comprobante");
        tblCabDocs.add(jLabel13);
        jLabel13.setBounds(90, 40, 120, 20);

        jButton11.setText("Agregar");
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });
        tblCabDocs.add(jButton11);
        jButton11.setBounds(270, 60, 100, 27);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Auxiliar:");
        tblCabDocs.add(jLabel14);
        jLabel14.setBounds(10, 10, 70, 27);

        // Placeholder items; CargarComprobante replaces these combo models with the real data.
        cmbAuxillar.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCabDocs.add(cmbAuxillar);
        cmbAuxillar.setBounds(90, 10, 280, 27);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCabDocs.add(cmbSerie);
        cmbSerie.setBounds(210, 60, 60, 27);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel15.setText("Serie");
        tblCabDocs.add(jLabel15);
        jLabel15.setBounds(210, 40, 70, 20);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Sucursal :");
        tblCabDocs.add(jLabel16);
        jLabel16.setBounds(370, 10, 70, 27);

        cmbSucursal.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Changing the branch reloads the document grid for IDUSUARIO and that branch.
        cmbSucursal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSucursalActionPerformed(evt);
            }
        });
        tblCabDocs.add(cmbSucursal);
        cmbSucursal.setBounds(450, 10, 280, 27);

        jPanel3.add(tblCabDocs, java.awt.BorderLayout.PAGE_START);

        jPanel22.setLayout(new java.awt.BorderLayout());

        // Empty placeholder model replaced by CabeceraDocs.
        tblGridDocs.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblGridDocs.setComponentPopupMenu(jPopupMenu1);
        tblGridDocs.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                tblGridDocsMouseEntered(evt);
            }
        });
        jScrollPane6.setViewportView(tblGridDocs);

        jPanel22.add(jScrollPane6, java.awt.BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton12.setText("Quitar");
        jButton12.setFocusable(false);
        jButton12.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton12);

        jPanel22.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        jPanel3.add(jPanel22, java.awt.BorderLayout.CENTER);

        // Third tab: choose process, voucher, series and branch, then add rows to the document
        // grid.
        jTabbedPane1.addTab("Habilitación de comprobantes de pago", jPanel3);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel7.setPreferredSize(new java.awt.Dimension(725, 40));
        jPanel7.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton1.setText("Cancelar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton1);
        jButton1.setBounds(110, 2, 115, 38);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton4.setText("Grabar");
        jButton4.setPreferredSize(new java.awt.Dimension(73, 50));
        // "Grabar" runs the whole save through Grabar.
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton4);
        jButton4.setBounds(0, 2, 110, 38);

        getContentPane().add(jPanel7, java.awt.BorderLayout.PAGE_END);

        jPanel19.setBackground(new java.awt.Color(255, 255, 255));
        jPanel19.setPreferredSize(new java.awt.Dimension(200, 460));
        jPanel19.setLayout(new java.awt.BorderLayout());

        // The tree starts with no model; InitJtree installs the permission model for the chosen
        // user.
        treeMenu.setModel(null);
        jScrollPane3.setViewportView(treeMenu);

        jPanel19.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        // The permission tree sits on the dialog's west side, outside the tabs, so it stays
        // visible on every tab.
        getContentPane().add(jPanel19, java.awt.BorderLayout.WEST);

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyPressed
        // F1 always opens the person chooser; Enter looks up the typed id, or opens the chooser
        // when the field is blank.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(this.txtIdVendedor.getText())) {
                ListarVendedor(txtIdVendedor.getText());
            } else {
                SeccionarVendedor();
            }
        }

    }//GEN-LAST:event_txtIdVendedorKeyPressed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Only hides the dialog; nothing is saved and the instance is not disposed.
        this.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtUsuarioKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUsuarioKeyPressed
        // Enter passes the login text to EditarUsuarios, which matches it against id_usuario, and
        // then reloads the role list.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            EditarUsuarios(txtUsuario.getText());
            ListarTotalesRoles();
        }

    }//GEN-LAST:event_txtUsuarioKeyPressed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Grabar();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtIdCajaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdCajaKeyPressed
        // Enter looks up the typed cash box id; other keys do nothing.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarCaja(txtIdCaja.getText());
        }
    }//GEN-LAST:event_txtIdCajaKeyPressed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        // The duplicate check comes first, so a repeated id is reported as such even when it would
        // also break the single-default rule. Example: rows "3" (default) and "5"; adding "5"
        // gives the duplicate message, adding "7" with the box ticked gives the default message,
        // and adding "7" without it succeeds.
        if (ValidaExistenciaCaja()) {
            if (ValidaCajaPredeterminada()) {
                AddCaja();
                LimpiarCaja();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Ya existe un caja predetermindad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Ya existe la caja seleccionado", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        // Same order as for cash boxes: duplicate id first, then the single-default rule, then add
        // and clear the inputs.
        if (ValidaExistenciaAlmacen()) {
            if (ValidaAlmacenPredeterminada()) {
                AddAlmacen();
                LimpiarAlmacen();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Ya existe un almacen predetermindad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Ya existe el almacen seleccionado", "Aviso", JOptionPane.ERROR_MESSAGE);

        }
    }//GEN-LAST:event_jButton7ActionPerformed

    private void txtIdAlmacenKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdAlmacenKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarAlmacen(txtIdAlmacen.getText());
        }
    }//GEN-LAST:event_txtIdAlmacenKeyPressed

    private void txtListaPreciosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtListaPreciosKeyPressed

    }//GEN-LAST:event_txtListaPreciosKeyPressed

    private void txtIdTiendaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdTiendaKeyPressed
        // Mirrors the person field: F1 opens the branch chooser, Enter looks up the typed id or
        // opens the chooser when blank.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarTienda();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(this.txtIdTienda.getText())) {
                ListarTienda(txtIdTienda.getText());

            } else {
                SeccionarTienda();
            }
        }
    }//GEN-LAST:event_txtIdTiendaKeyPressed

    private void jButton14ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton14ActionPerformed
        // Adds the branch only if its id is not already in the grid; the name and company come
        // from whatever the last lookup left in the fields.
        if (ValidateSucursal()) {
            AddSucursal();
        } else {
            JOptionPane.showMessageDialog(rootPane, "La sucursal seleccionada ya se encuentra en la lista", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton14ActionPerformed

    private void jButton13ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton13ActionPerformed
        QuitarSucursal();
    }//GEN-LAST:event_jButton13ActionPerformed

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        // Adds a row from the current combo selections with no validation.
        AddDocs();
    }//GEN-LAST:event_jButton11ActionPerformed

    private void txtSeriePedidoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSeriePedidoKeyTyped
    }//GEN-LAST:event_txtSeriePedidoKeyTyped

    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        // Removes or marks the selected document row after confirmation.
        QuitarDocumento();
    }//GEN-LAST:event_jButton12ActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        Activar();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void tblGridDocsMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridDocsMouseEntered
        if (evt.getButton() == 2) {

        }
    }//GEN-LAST:event_tblGridDocsMouseEntered

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        // Keeps the series list in step with the chosen voucher type.
        CargarSeries();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        // Requires a selected warehouse row; 0 from the confirm dialog means Yes.
        if (tblGridalmacen.getSelectedRowCount() > 0) {

            int res = JOptionPane.showConfirmDialog(this, "Está seguro de eliminar el almacen del usuario.\n¿Desea continuar?",
                    "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (res == 0) {
                DeleteUsserAlmacen();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_jButton9ActionPerformed

    private void cmbSucursalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSucursalActionPerformed
        // IDUSUARIO is 0 until a user is loaded, so in new-user mode this queries documents for
        // user "0".
        CargarusuarioDocumnto(IDUSUARIO + "");
    }//GEN-LAST:event_cmbSucursalActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus if it is installed; otherwise, or on any listed exception, which
            // is logged, the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch in new-user mode with a fresh JFrame as parent.
                frmGestionseguridad dialog = new frmGestionseguridad(new javax.swing.JFrame(), true);

                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window ends the whole JVM, which suits only this standalone
                        // launch.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox AnularCuotas;
    private javax.swing.JCheckBox AnularGuiaVenta;
    private javax.swing.JCheckBox AnularPagos;
    private javax.swing.JCheckBox AnularVentas;
    private javax.swing.JCheckBox AprobarLineacredito;
    private javax.swing.JCheckBox AutorizaCredito;
    private javax.swing.JCheckBox ControlaStock;
    private javax.swing.JCheckBox EditarCuotas;
    private javax.swing.JCheckBox Gendescargos;
    private javax.swing.JCheckBox GenerarAnticipo;
    private javax.swing.JCheckBox ModificarPrecio;
    private javax.swing.JCheckBox OtorgaDscto;
    private javax.swing.JCheckBox anularcompras;
    private javax.swing.JCheckBox chkEditPedidos;
    private javax.swing.JCheckBox chkEditVentas;
    private javax.swing.JCheckBox chkPredalmacen;
    private javax.swing.JCheckBox chkPredcaja;
    private javax.swing.JCheckBox chkSolicitaClave;
    private javax.swing.JCheckBox chkTodasVentas;
    private javax.swing.JComboBox cmbAuxillar;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbPerfil;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbSucursal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton13;
    private javax.swing.JButton jButton14;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JCheckBox jCheckBox3;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    /**
     * Despite its name this is a JPanel with a null layout that holds the voucher selection combos
     * and the Agregar button.
     */
    private javax.swing.JPanel tblCabDocs;
    private javax.swing.JTable tblGridDocs;
    private javax.swing.JTable tblGridSucursal;
    private javax.swing.JTable tblGridalmacen;
    private javax.swing.JTable tblGridcaja;
    /**
     * The permission tree whose checked nodes AddItemsModel reads through per when saving.
     */
    private javax.swing.JTree treeMenu;
    private javax.swing.JTextField txtAlmacen;
    private javax.swing.JTextField txtCaja;
    /**
     * A password field; Grabar and the mismatch check read it with getText.
     */
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JTextField txtClevecredito;
    private javax.swing.JTextField txtCodusuario;
    private javax.swing.JPasswordField txtConfirmar;
    private javax.swing.JTextField txtIdAlmacen;
    private javax.swing.JTextField txtIdCaja;
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtListaPrecios;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNompersonal;
    private javax.swing.JTextField txtSeriePedido;
    private javax.swing.JTextField txtUsuario;
    // End of variables declaration//GEN-END:variables
}
