/*
 * Builds and sends a voided-documents communication for the current company and a given date.
 * sendVoided starts a SwingWorker whose background step loads the rows through LogFacturacion. Its
 * done() step then runs on the Swing event thread and turns each row into a VoidedDocumentLine.
 * Those lines go into a VoidedDocument built by Summary and, with the service credentials, into a
 * Params object. Params is posted to the URL stored under "voided" in a local properties file, and
 * the reply is shown in a dialog.
 */
package BelmeRa;

import TableModel.ListTableModel;

import config.api.rest.ObjectResult;
import config.api.rest.domain.Credential;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Params;
import config.api.rest.domain.VoidedDocument;
import config.api.rest.domain.VoidedDocumentLine;

import java.io.FileInputStream;
import java.io.InputStream;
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

public class ComunicacionesBajaComprobantes {
    /**
     * Shared helper that supplies the database parameters, the company id and the web-service user
     * and password.
     */
    Gutil                       format = new Gutil();
    public void sendVoided(final String fecha){
        SwingWorker worker = new SwingWorker() {
            private IdFacturacion       IdFac;
            private LogFacturacion      LogFac;
            private ListTableModel      tblData;
            // Holds the current row index, because the initializer blocks of the anonymous line
            // and document classes read the row through this field; it must be set before each
            // line is built.
            int y;
            int resumenId;            
            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac.setFecha(fecha);
                IdFac.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                // The table is kept in a field so that done() can read it after the background
                // step returns.
                tblData = LogFac.fn_conmunicacionBaja(IdFac);
                return tblData;
            }
            
            @Override
            protected void done() {
                try {
                    super.done();
                    // One slot per row; columns 1 to 5 hold item, document type, series, number
                    // and reason.
                    VoidedDocumentLine[] summary = new VoidedDocumentLine[tblData.getRowCount()];
                    int rows = 0;
                    resumenId = 1;
                    for(int i=0; i<tblData.getRowCount(); i++){
                        this.y = i;
                        summary[rows] = new VoidedDocumentLine(){
                            {
                                setItem(Integer.valueOf(tblData.getValueAt(y, 1).toString()));
                                setDocumentoId( new DocumentType(){
                                    {

                                        setTipoDocumento(tblData.getValueAt(y, 2).toString());
                                        setSerie(tblData.getValueAt(y, 3).toString());
                                        setNumero(tblData.getValueAt(y, 4).toString());
                                        // Every line in this request gets the same "RA" prefix.
                                        setPrefix("RA");
                                    }
                                });
                                // an empty reason falls back to a generic one
                                setMotivo(tblData.getValueAt(y, 5).toString().length()==0?"ERROR EN LA OPERACION":tblData.getValueAt(y, 5).toString());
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
                            // Summary reads its header fields from row 0, so the query must return
                            // at least one row by this point.
                            setVoidedDocument(Summary(tblData, summary));
                        }
                    };
                    
                    Properties prop = new Properties();
                    InputStream is = null;            
                    is = new FileInputStream("C:/config/services.ini");
                    prop.load(is);
                    ObjectResult obj = new ObjectResult();
                    Map<String, Object> result = obj.create(params,prop.getProperty("voided"));
                    System.err.println("Result : "+result);
                    // The status is compared without regard to case; on success only the message
                    // inside the statusBody map is shown, otherwise the whole result map is
                    // displayed.
                    if(result.get("status").toString().equalsIgnoreCase("OK")){
                        Map<String, Object> body = (HashMap<String, Object>) result.get("statusBody");
                        JOptionPane.showMessageDialog(null, body.get("message"), "Aviso", JOptionPane.INFORMATION_MESSAGE);
                    }
                    else{
                        JOptionPane.showMessageDialog(null, result, "Aviso", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (SQLException ex) {
                    // Both handlers log under the SummaryDocuments logger name, so failures here
                    // appear under that class in the logs.
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(SummaryDocuments.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // Queues the work on a background thread, so sendVoided returns before anything is sent.
        worker.execute();

    }
    
    /**
     * Column 7 gives the communication date and column 6 the voided date; the identifier strips
     * dashes from column 7, so "AAAA-MM-DD" becomes "RA-AAAAMMDD-1".
     */
    VoidedDocument Summary(ListTableModel tblData, VoidedDocumentLine[] summary) throws SQLException{
        VoidedDocument bodyDocuments = new VoidedDocument(){
            {
                setFechaComunicacion(tblData.getValueAt(0, 7).toString());
                setFechaBaja(tblData.getValueAt(0, 6).toString());
                setIdentificador("RA-" + tblData.getValueAt(0, 7).toString().replace("-", "") + "-1");
                // The sequence number is fixed at 1, matching the "-1" suffix of the identifier.
                setCorrelativo(1);
                setVoidedDocumentsLine(summary);
            }
        };                
        return bodyDocuments;
    }

}
