/*
 * Credit and debit notes reuse the sales flow from Facturacion. Sending calls sendInvoice
 * unchanged, and only the invoice build is overridden. That override first builds the normal
 * invoice, then reads the note's header from v_listar_cabecera_notas and attaches the modified
 * document and the reason for the note.
 */
package BelmeRa;

import TableModel.ListTableModel;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Invoice;
import config.api.rest.domain.InvoiceLine;
import database.DataSet;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Notas de credito (y de debito) electronicas: se envian, regeneran e imprimen como las ventas (Facturacion), con el
 * documento que modifican y el motivo de la nota.
 */
public class NotaCredito extends Facturacion {

    public void sendCreditNote(String filtro, String template, String impresora, boolean Imp_Directa, int send, boolean Plantilla_Generica) {
        sendInvoice(filtro, template, impresora, Imp_Directa, send, Plantilla_Generica);
    }

    @Override
    Invoice invoice(ListTableModel tblData, InvoiceLine[] detailInvoice) throws SQLException, IOException {
        Invoice invoice = super.invoice(tblData, detailInvoice);
        // The header lookup uses row 0 of the data: column 22 gives id_facturacion and column 5
        // gives id_sucursal.
        ListTableModel ref = DataSet.Vista(format.paramsDatabase(), "v_listar_cabecera_notas", "where id_facturacion = "
                + Long.parseLong(tblData.getValueAt(0, 22).toString()) + " and id_sucursal = "
                + Integer.parseInt(tblData.getValueAt(0, 5).toString()));
        DocumentType modifica = new DocumentType();
        modifica.setTipoDocumento(ref.getValueAt(0, ref.findColumn("tipo_origen")).toString());
        modifica.setSerie(ref.getValueAt(0, ref.findColumn("serie_origen")).toString());
        modifica.setNumero(ref.getValueAt(0, ref.findColumn("numero_origen")).toString());
        // The prefix is the first character of the origin serie, or empty when the serie is empty;
        // "F001" gives "F".
        modifica.setPrefix(modifica.getSerie().isEmpty() ? "" : modifica.getSerie().substring(0, 1));
        invoice.setDocumentoModifica(modifica);
        // The reason for the note is sent as a one-element array.
        invoice.setObsNota(new String[]{ref.getValueAt(0, ref.findColumn("motivo_nota")).toString()});
        return invoice;
    }
}
