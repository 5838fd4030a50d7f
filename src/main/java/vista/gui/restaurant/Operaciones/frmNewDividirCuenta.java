/*
 * Splits the active order's bill by cashing part of it. Lines with a pending quantity load in the
 * background into a grid where only the "A cobrar" column is editable. Cobrar checks each typed
 * quantity and builds a 35-column sale model with the totals. It asks frmNewVisorPagosTouch for
 * the payment, saves through LogFacturacion.GrabarVentaTouch, then prints or sends the document in
 * Emitir. The map passed in is read all through the process, so it must hold IdPreventa,
 * IdSucursal, PorcenIgv and the other keys that are parsed.
 */
package vista.gui.restaurant.Operaciones;

import BelmeRa.Facturacion;
import Components.os.Export;
import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogCotizacion;
import util.Gutil;

/**
 * Divide la cuenta de la comanda activa del TPV: se cobra al contado la cantidad que se escribe de cada linea (una venta
 * que la descuenta de la comanda); Flag es true cuando la comanda queda sin nada por cobrar y la mesa libre.
 */
public class frmNewDividirCuenta extends javax.swing.JDialog {

    public boolean Flag;
    private final Map<String, String> comanda;
    private ListTableModel lineas;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmNewDividirCuenta(java.awt.Frame parent, boolean modal, Map<String, String> parametros) {
        super(parent, modal);
        comanda = parametros;
        initComponents();
        lblMesa.setText("Cuenta de la mesa : " + (comanda.get("Name") == null ? "" : comanda.get("Name")));
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Only lines with cantidad_pendiente > 0 are loaded, so lines already fully cashed
                // never reappear.
                IdS.setCondicion("where id_cotizapreventa = " + Long.parseLong(comanda.get("IdPreventa")) + " and id_sucursal = "
                        + Integer.parseInt(comanda.get("IdSucursal")) + " and cantidad_pendiente > 0 order by item");
                return new LogCotizacion(format.paramsDatabase()).v_detallecomanda(IdS);
            }

            @Override
            protected void done() {
                try {
                    lineas = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmNewDividirCuenta.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                for (int i = 0; i < lineas.getRowCount(); i++) {
                    // Grid rows follow lineas order, so row i in Model and row i in lineas are the
                    // same line. Every line starts with 0 to cash.
                    Model.addRow(new Object[]{lineas.getValueAt(i, 3), lineas.getValueAt(i, 34), "0", lineas.getValueAt(i, 7)});
                }
            }
        }.execute();
    }

    private void Cobrar() {
        // A value still in the cell editor is not yet in Model, so editing is stopped first so the
        // typed quantity is what gets read.
        if (tblGrid.isEditing()) {
            tblGrid.getCellEditor().stopCellEditing();
        }
        ModelClass venta = new ModelClass();
        // Columns are named "0" to "34" only so rows can be filled by position. Slots not set
        // below stay null.
        for (int c = 0; c < 35; c++) {
            venta.addColumn(String.valueOf(c));
        }
        // PorcenIgv must parse as a number, or the constructor throws before any check runs.
        BigDecimal igv = new BigDecimal(comanda.get("PorcenIgv")), total = BigDecimal.ZERO, subtotal = BigDecimal.ZERO;
        boolean todo = true;
        // Once aviso is set, the line loop below does not run. If lineas is still null because
        // loading has not finished, the loop is skipped and the "no line" warning appears.
        String aviso = comanda.get("IdPreventa").equals("0") ? "La mesa activa no tiene una comanda abierta"
                : frmLogin.Id_Turno == null ? "Verifique su turno ha ya sido aperturado" : null;
        for (int i = 0; aviso == null && lineas != null && i < lineas.getRowCount(); i++) {
            BigDecimal pendiente = (BigDecimal) lineas.getValueAt(i, 34), cantidad;
            try {
                cantidad = new BigDecimal(format.QuitarFormatNumer(String.valueOf(Model.getValueAt(i, 2))));
            } catch (NumberFormatException ex) {
                // Any text that does not parse becomes -1, so it fails the range check below with
                // the same message.
                cantidad = BigDecimal.ONE.negate();
            }
            // The quantity must lie between 0 and that line's pending amount. The first bad line
            // stops the whole charge, and nothing is saved.
            if (cantidad.signum() < 0 || cantidad.compareTo(pendiente) > 0) {
                aviso = "La cantidad a cobrar de " + lineas.getValueAt(i, 3) + " debe estar entre 0 y " + pendiente.stripTrailingZeros().toPlainString();
                break;
            }
            todo &= cantidad.compareTo(pendiente) == 0;
            if (cantidad.signum() == 0) {
                continue;
            }
            // Amount is quantity times price (column 7), less the discount percent (column 8),
            // rounded to cents. For example, 2 × 10.00 with a 10% discount gives 18.00.
            BigDecimal importe = cantidad.multiply((BigDecimal) lineas.getValueAt(i, 7)).multiply(BigDecimal.ONE.subtract(
                    ((BigDecimal) lineas.getValueAt(i, 8)).movePointLeft(2))).setScale(2, RoundingMode.HALF_UP);
            // Tax-free value comes from the gross amount. For example, 18.00 / 1.18 = 15.2542,
            // which rounds to 15.25, leaving 2.75 as tax in slot 22.
            BigDecimal valor = importe.divide(BigDecimal.ONE.add(igv.movePointLeft(2)), 2, RoundingMode.HALF_UP);
            Object[] fila = new Object[35];
            fila[1] = lineas.getValueAt(i, 2);
            fila[2] = lineas.getValueAt(i, 29);
            fila[3] = lineas.getValueAt(i, 3);
            fila[5] = cantidad;
            fila[7] = lineas.getValueAt(i, 7);
            fila[8] = lineas.getValueAt(i, 8);
            fila[9] = importe;
            fila[13] = valor;
            fila[14] = igv;
            fila[19] = "1";
            fila[22] = importe.subtract(valor);
            fila[23] = BigDecimal.ZERO;
            fila[25] = lineas.getValueAt(i, 25);
            fila[26] = lineas.getValueAt(i, 30);
            venta.addRow(fila);
            total = total.add(importe);
            subtotal = subtotal.add(valor);
        }
        // Lines with quantity 0 are skipped, so an all-zero grid leaves the sale empty and is
        // refused.
        if (aviso == null && venta.getRowCount() == 0) {
            aviso = "Escriba la cantidad a cobrar de al menos una linea";
        }
        if (aviso != null) {
            JOptionPane.showMessageDialog(this, aviso, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Map<String, Object> importe = new HashMap<>();
        importe.put("Importe", format.FormatMoney(total.toPlainString()));
        // The payment dialog is modal, so the code continues only after it closes. Any Ok other
        // than 1 means the charge was cancelled and nothing is saved.
        frmNewVisorPagosTouch f = new frmNewVisorPagosTouch(null, true, importe);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.Ok != 1) {
            return;
        }
        Map<String, Object> pago = f.getData();
        IdCaja IdCaj = new IdCaja();
        IdCaj.setId_caja_destino(Integer.parseInt(pago.get("CajaId").toString()));
        // The cash movement uses the amount to charge as entered in the payment dialog, with its
        // number format removed, and not the computed total.
        IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(pago.get("ImpCobrar").toString())));
        IdCaj.setGlosa("Ventas en efectivo");
        IdCaj.setModelMov(f.getModelPayments());
        IdCaj.setGenMov(true);
        IdCaj.setId_turno(Integer.parseInt(frmLogin.Id_Turno));
        IdFacturacion IdFac = new IdFacturacion();
        IdFac.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        IdFac.setId_comprobante(Integer.valueOf(pago.get("ComprobanteId").toString()));
        IdFac.setSerie_facturacion(pago.get("Serie").toString());
        IdFac.setFecha_venta(comanda.get("Fecha"));
        IdFac.setId_cliente(pago.get("ClienteId").toString());
        IdFac.setId_direccion(Long.valueOf(pago.get("DireccionId").toString()));
        IdFac.setDNI_CLIENTE(pago.get("NroDocIndetidad").toString());
        IdFac.setNOMAPE_CLIENTE(pago.get("Cliente").toString());
        IdFac.setDIRECCION_CLIENTE(pago.get("Direccion").toString());
        IdFac.setId_moneda(Integer.valueOf(pago.get("MonedaId").toString()));
        IdFac.setId_tipocambio(Integer.parseInt(comanda.get("IdTipocambio")));
        IdFac.setId_igv(Integer.parseInt(comanda.get("IdIgv")));
        IdFac.setId_tipoventa(1);
        IdFac.setId_operacion(1);
        IdFac.setId_tranzaccion("20");
        IdFac.setImp_bruto(total);
        IdFac.setImp_dscto(BigDecimal.ZERO);
        IdFac.setValor_venta(subtotal);
        // Header tax is total minus the summed line values, so it matches the sum of the per-line
        // tax slots.
        IdFac.setImp_igv(total.subtract(subtotal));
        IdFac.setTasa_persepcion(BigDecimal.ZERO);
        IdFac.setImp_percepcion(BigDecimal.ZERO);
        IdFac.setImp_redondeo(BigDecimal.ZERO);
        IdFac.setImp_neto(total);
        IdFac.setImp_total(total);
        IdFac.setId_vendedor(comanda.get("IdVendedor"));
        IdFac.setId_usuario(frmLogin.Id_Usuario);
        IdFac.setId_cotizapreventa(Long.valueOf(comanda.get("IdPreventa")));
        IdFac.setId_sucursalpreventa(Integer.parseInt(comanda.get("IdSucursal")));
        IdFac.setPorConsumo(Boolean.parseBoolean(comanda.get("Consumo")));
        IdFac.setModelo(venta);
        Object[] obj = new LogFacturacion(format.paramsDatabase()).GrabarVentaTouch(IdFac, IdCaj, new IdCreditos());
        // Save returns "Ok" in its first element on success. Otherwise the whole result array is
        // shown as the error.
        if (!obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(this, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
        // Flag is set only after a successful save, and is true only when no pending quantity was
        // left.
        Flag = todo;
        dispose();
        // The second and third elements are joined into the key that Emitir matches against
        // id_facturacion and id_sucursal. The dialog is disposed first, so the preview opens after
        // it closes.
        Emitir(obj[1].toString() + obj[2].toString(), pago);
    }

    /** Envia la venta al facturador electronico o la imprime con la plantilla de su serie, como el TPV. */
    private void Emitir(String venta, Map<String, Object> pago) {
        String plantilla = String.valueOf(pago.get("Plantilla"));
        // Every document goes to the electronic sender when the company issues electronically,
        // except comprobante type "32". That type, and all documents when electronic issuing is
        // off, are printed with the series template.
        if (format.isEmisorElectronico() && !pago.get("ComprobanteId").toString().equals("32")) {
            new Facturacion().sendInvoice(venta, plantilla, String.valueOf(pago.get("Impresora")),
                    Boolean.parseBoolean(String.valueOf(pago.get("Imp_Directa"))), 0,
                    Boolean.parseBoolean(String.valueOf(pago.get("Plantilla_Generica"))));
            return;
        }
        DataSet con = new DataSet(format.paramsDatabase());
        con.Conectarse();
        Map<String, Object> parametro = new HashMap<>();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_LOCALE", new Locale("en", "US"));
        IdSistema IdS = new IdSistema();
        // Filters on the same joined text key built by Cobrar.
        IdS.setCondicion("where id_facturacion::text || id_sucursal::text = '" + venta + "'");
        Export report = new Export();
        report.setConnection(con.getConecion());
        report.setInput(plantilla);
        report.setParameters(parametro);
        report.setResult(new LogFacturacion(format.paramsDatabase()).v_imprimircomprobantes_r(IdS));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);
        // The connection stays open until the preview call returns.
        con.CerrarConexion();
    }

    private void initComponents() {
        lblMesa = new javax.swing.JLabel();
        tblGrid = new javax.swing.JTable();
        btnCobrar = new javax.swing.JButton("Cobrar lo seleccionado");
        javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DIVIDIR CUENTA");
        setPreferredSize(new java.awt.Dimension(560, 340));
        Model.addColumn("Producto");
        Model.addColumn("Por cobrar");
        Model.addColumn("A cobrar");
        Model.addColumn("Precio");
        // Only column 2 is editable, so product, pending amount and price cannot be changed here.
        Model.setEditable(2);
        tblGrid.setModel(Model);
        tblGrid.setRowHeight(28);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(260);
        btnCobrar.addActionListener(evt -> Cobrar());
        getContentPane().add(lblMesa, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(scroll, java.awt.BorderLayout.CENTER);
        getContentPane().add(btnCobrar, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JLabel lblMesa;
    private javax.swing.JTable tblGrid;
    private javax.swing.JButton btnCobrar;
}
