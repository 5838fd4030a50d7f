/*
 * Sends summaries of receipts to a web service through two sendSummary overloads, each running a
 * SwingWorker. The first builds a fresh summary for a date, company and document type from
 * v_resumenboletasv21, with row numbers counted in code and fixed header ids. The second resends a
 * stored summary by its id from v_resumen_envia_sunat, taking row numbers and header ids from the
 * data. On success it also records the ticket and file name through UpdateStatusResumenBoletas. In
 * both overloads, doInBackground fills the worker's tblData. done() then builds SummaryInvoiceLine
 * objects, wraps them in a SummaryInvoice inside Params with credentials, and posts the result to
 * the URL under "summary" in C:/config/services.ini.
 */
package BelmeRa;

import TableModel.ListTableModel;

import config.api.rest.ObjectResult;
import config.api.rest.domain.Credential;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Params;
import config.api.rest.domain.SummaryInvoice;
import config.api.rest.domain.SummaryInvoiceLine;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class SummaryDocuments  {
      
    /**
     * Shared by both overloads for database parameters, the company id and the service
     * credentials.
     */
    Gutil                       format = new Gutil();
    /**
     * fecha and IdComprobante go unchanged into IdFacturacion to select the receipts; the call
     * returns before any work is done.
     */
    public void sendSummary(final String fecha,final int IdComprobante){
        SwingWorker worker = new SwingWorker() {
            private IdFacturacion       IdFac;
            private LogFacturacion      LogFac;
            private ListTableModel      tblData;
            // y carries the loop index into the anonymous initializers, which cannot capture the
            // changing i; resumenId is the 1-based line counter.
            int y;
            int resumenId;
            
            
            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac.setFecha(fecha);
                IdFac.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                IdFac.setId_comprobante(IdComprobante);
                // The query result is kept in a field because done() needs it after this method
                // returns.
                tblData = LogFac.v_resumenboletasv21(IdFac);
                return tblData;
            }
            
            @Override
            protected void done() {
                try {
                    super.done();
                    get();
                    SummaryInvoiceLine[] summary = new SummaryInvoiceLine[tblData.getRowCount()];
                    int rows = 0;
                    resumenId = 1;
                    for(int i=0; i<tblData.getRowCount(); i++){
                        this.y = i;
                        summary[rows] = new SummaryInvoiceLine(){
                            {
                                // The counter is turned into text and parsed as a Short, so the
                                // third row gets line number 3 and detail id 3; a value above
                                // 32767 would throw NumberFormatException.
                                setNumeroFila(Short.valueOf(resumenId+""));
                                setDocumentoId( new DocumentType(){
                                    {
                                        
                                        // The series and number come from columns 26 and 27 and
                                        // the type from column 1, while column 0 already holds the
                                        // joined series-number used just below.
                                        setSerie(tblData.getValueAt(y, 26).toString());
                                        setNumero(tblData.getValueAt(y, 27).toString());
                                        setTipoDocumento(tblData.getValueAt(y, 1).toString());
                                    }
                                });
                                setSerieNumero(tblData.getValueAt(y, 0).toString());
                                setNroDocidentidad(tblData.getValueAt(y, 2).toString());
                                setTipodocIdentidad(tblData.getValueAt(y, 3).toString());
                                setSerieNumeroRef(tblData.getValueAt(y, 4).toString());
                                setTipoDocumentoRef(tblData.getValueAt(y, 5).toString());
                                // Each amount is parsed from its column text as BigDecimal, so a
                                // blank or non-numeric cell throws NumberFormatException and the
                                // whole send stops. The inafecta amount, other taxes, ISC and
                                // other charges are always zero in this overload.
                                setValorVentaGrabada(new BigDecimal (tblData.getValueAt(y, 12).toString()));
                                setValorVentaExonerada(new BigDecimal (tblData.getValueAt(y, 13).toString()));
                                setValorVentaInafecta(BigDecimal.ZERO);
                                setImpTotalVentas(new BigDecimal (tblData.getValueAt(y, 18).toString()));
                                setTotalIGV(new BigDecimal (tblData.getValueAt(y, 17).toString()));
                                setTotalOtrosTributos(BigDecimal.ZERO);
                                setTotalISC(BigDecimal.ZERO);
                                setImpTotalOtrosCargos(BigDecimal.ZERO);
                                setDetalleResumenId(resumenId);
                                setEstadoItem(tblData.getValueAt(y, 11).toString());
                            }
                        };
                        resumenId++;
                        rows++;
                    }        
                    Params params = new Params(){
                        {
                            setSecurity(new Credential(){
                                {
                                    setUserName(format.getUserServices());
                                    setPassword(format.getPwdServices());
                                }
                            });
                            // Summary reads header fields from row 0, so at least one row is
                            // needed.
                            setSummary(Summary(tblData, summary));
                        }
                    };
                
                    Properties prop = new Properties();
                    InputStream is = null;            
                    is = new FileInputStream("C:/config/services.ini");
                    prop.load(is);
                    ObjectResult obj = new ObjectResult();
                    // Both overloads use the same "summary" endpoint; this one only shows the
                    // outcome and stores nothing.
                    Map<String, Object> result = obj.create(params,prop.getProperty("summary"));
                    System.err.println("Result : "+result);
                    if(result.get("status").toString().equalsIgnoreCase("OK")){
                        Map<String, Object> body = (HashMap<String, Object>) result.get("statusBody");
                        JOptionPane.showMessageDialog(null, body.get("message"), "Aviso", JOptionPane.INFORMATION_MESSAGE);
                    }
                    else{
                        JOptionPane.showMessageDialog(null, result, "Aviso", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                    // Unlike the voided sender, this one also shows the error text to the user,
                    // besides logging it.
                    JOptionPane.showMessageDialog(null, ex.toString(), "Aviso", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.toString(), "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        worker.execute();

    }
    
    /**
     * resumen_id must be a whole number: Long.valueOf parses it before it is put into the
     * condition. For example, "42" gives "where resumen_id=42", while text that is not a number
     * throws in the background and is reported by get() in done().
     */
    public void sendSummary(final String resumen_id){
        SwingWorker worker = new SwingWorker() {
            private IdFacturacion       IdFac;
            private LogFacturacion      LogFac;
            private ListTableModel      tblData;
            int y;
            int resumenId;
            
            
            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac.setCondicion("where resumen_id="+Long.valueOf(resumen_id)+"");
                tblData = LogFac.v_resumen_envia_sunat(IdFac);
                return tblData;
            }
            
            @Override
            protected void done() {
                try {
                    super.done();
                    get();
                    SummaryInvoiceLine[] summary = new SummaryInvoiceLine[tblData.getRowCount()];
                    int rows = 0;
                    resumenId = 1;
                    for(int i=0; i<tblData.getRowCount(); i++){
                        this.y = i;
                        summary[rows] = new SummaryInvoiceLine(){
                            {
                                // The line number comes from column 5 of the stored data, while
                                // the detail id still comes from the local counter, so the two can
                                // differ.
                                setNumeroFila(Short.valueOf(tblData.getValueAt(y, 5).toString()));
                                setDocumentoId( new DocumentType(){
                                    {
                                        setSerie(tblData.getValueAt(y, 8).toString());
                                        setNumero(tblData.getValueAt(y, 9).toString());
                                        
                                        setTipoDocumento(tblData.getValueAt(y, 7).toString());
                                    }
                                });
                                // Series and number are joined with a hyphen, so "B001" and "45"
                                // give "B001-45"; the reference is joined the same way from
                                // columns 22 and 23.
                                setSerieNumero(tblData.getValueAt(y, 8).toString()+"-"+tblData.getValueAt(y, 9).toString());
                                setNroDocidentidad(tblData.getValueAt(y, 11).toString());
                                setTipodocIdentidad(tblData.getValueAt(y, 10).toString());
                                setSerieNumeroRef(tblData.getValueAt(y, 22).toString()+"-"+tblData.getValueAt(y, 23).toString());
                                setTipoDocumentoRef(tblData.getValueAt(y, 21).toString());
                                setValorVentaGrabada(new BigDecimal (tblData.getValueAt(y, 12).toString()));
                                setValorVentaExonerada(new BigDecimal (tblData.getValueAt(y, 13).toString()));
                                // All amounts, including inafecta, ISC, other taxes, other charges
                                // and free sales, are read from columns 12 to 20 rather than set
                                // to zero.
                                setValorVentaInafecta(new BigDecimal (tblData.getValueAt(y, 14).toString()));
                                setImpTotalOtrosCargos(new BigDecimal (tblData.getValueAt(y, 15).toString()));
                                setTotalISC(new BigDecimal (tblData.getValueAt(y, 16).toString()));
                                setTotalIGV(new BigDecimal (tblData.getValueAt(y, 17).toString()));
                                setTotalOtrosTributos(new BigDecimal (tblData.getValueAt(y, 18).toString()));
                                setImpTotalVentas(new BigDecimal (tblData.getValueAt(y, 19).toString()));                                
                                setVentaGratuita(new BigDecimal (tblData.getValueAt(y, 20).toString()));                                
                                setDetalleResumenId(resumenId);
                                setEstadoItem(tblData.getValueAt(y, 28).toString());
                            }
                        };
                        resumenId++;
                        rows++;
                    }        
                    Params params = new Params(){
                        {
                            setSecurity(new Credential(){
                                {
                                    setUserName(format.getUserServices());
                                    setPassword(format.getPwdServices());
                                }
                            });
                            setSummary(setDataSummary(tblData, summary));
                        }
                    };
                
                    Properties prop = new Properties();
                    InputStream is = null;            
                    is = new FileInputStream("C:/config/services.ini");
                    prop.load(is);
                    ObjectResult obj = new ObjectResult();
                    Map<String, Object> result = obj.create(params,prop.getProperty("summary"));
                    System.err.println("Result : "+result);
                    // A success status is matched in any letter case; Ticket and NamePdf must then
                    // be present in the result, since toString is called on both.
                    if(result.get("status").toString().equalsIgnoreCase("OK")){
                        Map<String, Object> body = (HashMap<String, Object>) result.get("statusBody");
                        System.err.println("NamePdf: "+result.get("NamePdf"));
                        // record the ticket and file of the sent summary
                        IdFac = new IdFacturacion();
                        IdFac.setResumen_id(Long.valueOf(resumen_id));
                        IdFac.setResumen_ticket(result.get("Ticket").toString());
                        // Marks the summary as sent (status 1) together with its ticket and file
                        // name. This is done before the success dialog, so a database failure here
                        // shows an error dialog instead.
                        IdFac.setResumen_enviado_status(1);
                        IdFac.setResumen_enviado_archivo(result.get("NamePdf").toString());
                        LogFac = new LogFacturacion(format.paramsDatabase());
                        LogFac.UpdateStatusResumenBoletas(IdFac);
                        JOptionPane.showMessageDialog(null, body.get("message"), "Aviso", JOptionPane.INFORMATION_MESSAGE);
                    }
                    else{
                        JOptionPane.showMessageDialog(null, result, "Aviso", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.toString(), "Aviso", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.toString(), "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        worker.execute();

    }
    
    /**
     * The emission date, generation date and identifier come from row 0 columns 24, 23 and 22; the
     * summary id and correlativo are both the constant 1 for every call.
     */
    SummaryInvoice Summary(ListTableModel tblData, SummaryInvoiceLine[] summary) throws SQLException{
        SummaryInvoice bodyDocuments = new SummaryInvoice(){
            {
                setFechaEmisionDocumentos(tblData.getValueAt(0, 24).toString());
                setFechaGenerarResumen(tblData.getValueAt(0, 23).toString());
                setIdentificador(tblData.getValueAt(0, 22).toString());
                setResumenId(1L);
                setCorrelativo(1);
                setSummaryInvoiceLines(summary);
            }
        };                
        return bodyDocuments;
    }
    
    /**
     * Here the summary id and correlativo are parsed from columns 0 and 1 of row 0; the dates come
     * from columns 6 and 2 and the identifier from column 3.
     */
    SummaryInvoice setDataSummary(ListTableModel tblData, SummaryInvoiceLine[] summary) throws SQLException{
        SummaryInvoice bodyDocuments = new SummaryInvoice(){
            {
                setFechaEmisionDocumentos(tblData.getValueAt(0, 6).toString());
                setFechaGenerarResumen(tblData.getValueAt(0, 2).toString());
                setIdentificador(tblData.getValueAt(0, 3).toString());
                setResumenId(Integer.valueOf(tblData.getValueAt(0, 0).toString()));
                setCorrelativo(Integer.valueOf(tblData.getValueAt(0, 1).toString()));
                setSummaryInvoiceLines(summary);
            }
        };                
        return bodyDocuments;
    }
}
