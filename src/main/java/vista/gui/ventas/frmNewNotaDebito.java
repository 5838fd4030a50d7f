package vista.gui.ventas;

import TableModel.ListTableModel;

/** Nota de debito sobre una venta: como la de credito, sin tope de cantidades (cobra de mas). */
public class frmNewNotaDebito extends frmNewNotacredito {

    public frmNewNotaDebito(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public frmNewNotaDebito(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        super(parent, modal, tblFac, row);
    }

    @Override
    protected int Comprobante() {
        return 8;
    }

    @Override
    protected boolean LimitaCantidad() {
        return false;
    }
}
