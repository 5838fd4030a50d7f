/*
 * Looks up one invoice by a combined key and sends its type, series, number, prefix and dates as a
 * consult request to the URL under "cunsult" in C:/config/services.ini. On an OK status it writes
 * the reply's code, message, ticket and signature values back through
 * LogFacturacion.UpdateStatusFacElectronica. Everything runs on the caller's thread, and failures
 * are only logged. The LogF and IdF fields are set by sendConsult and replaced by Actualizar, so
 * the two calls share no state beyond these fields.
 */
package BelmeRa;

import TableModel.ListTableModel;

import config.api.rest.ObjectResult;
import config.api.rest.domain.ConsultDocumentType;
import config.api.rest.domain.Credential;
import config.api.rest.domain.Params;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class ConsultarDocomento {
    private LogFacturacion      LogF;
    private IdFacturacion       IdF;
    ListTableModel          tblData;
    Gutil format = new Gutil();
    /**
     * filtro must equal the text of id_facturacion followed directly by the text of id_sucursal.
     * For example, invoice 125 at branch 3 is matched by "1253".
     */
    public void sendConsult(String filtro){
        try {   
            LogF = new LogFacturacion(format.paramsDatabase());
            IdF = new IdFacturacion();
            System.err.println("filtro: "+filtro);
            // single quotes are doubled so the filter stays inside the SQL literal
            String filtroSeguro = filtro == null ? null : filtro.replace("'", "''");
            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+filtroSeguro+"'");
            // Every later step reads only row 0 of this result.
            tblData = LogF.v_imprimircomprobantes(IdF);
            System.err.println("Rows : "+tblData.getRowCount());
            String Value = "";
            String Name = "";
            Params params = new Params(){
                {
                    setSecurity(new Credential(){
                        {
                            setUserName(format.getUserServices());
                            setPassword(format.getPwdServices());
                        }
                    });
                    setDocument(consult(tblData));
                }
            };
                    
            Properties prop = new Properties();
            InputStream is = null;            
            is = new FileInputStream("C:/config/services.ini");
            prop.load(is);
            ObjectResult obj = new ObjectResult();
            // The key is looked up exactly as written, "cunsult"; if the file lacks that key,
            // getProperty returns null and that null is passed on to create.
            Map<String, Object> result = obj.create(params,prop.getProperty("cunsult"));
            System.err.println("Result : "+result);
            if(result.get("status").toString().equalsIgnoreCase("OK")){
                Map<String, Object> body = (HashMap<String, Object>) result.get("statusBody");
                
                JOptionPane.showMessageDialog(null, body.get("message").toString(), "Aviso", JOptionPane.OK_OPTION);
                // The invoice id comes from column 22 and the branch id from column 5 of row 0;
                // both are parsed as Integer before the database update.
                Actualizar(result,Integer.valueOf(tblData.getValueAt(0, 22).toString()),Integer.valueOf(tblData.getValueAt(0, 5).toString()));                
            }
            else{
                JOptionPane.showMessageDialog(null, result, "Aviso", JOptionPane.OK_OPTION);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConsultarDocomento.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ConsultarDocomento.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ConsultarDocomento.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    /**
     * Type, series, number and prefix come from columns 72, 1, 0 and 71. Both dates come from
     * column 9 in dd-MM-yyyy form. SimpleDateFormat.format accepts only a Date or a Number, and
     * any other type throws IllegalArgumentException, which sendConsult catches.
     */
    ConsultDocumentType consult(ListTableModel tblData) throws SQLException{
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        ConsultDocumentType invoice = new ConsultDocumentType(){
            {   
                setTipoDocumento(tblData.getValueAt(0, 72).toString());
                setSerie(tblData.getValueAt(0, 1).toString());
                setNumero(tblData.getValueAt(0, 0).toString());
                setPrefix(tblData.getValueAt(0, 71).toString());
                setFechaEmision(Format.format(tblData.getValueAt(0, 9)));
                setFecha(Format.format(tblData.getValueAt(0, 9)));
            }
        };        
        return invoice;
    }
    
    /**
     * status is true only when code is "0" (so "0" gives true and "98" gives false). A missing
     * Ticket becomes an empty string. DigestValue, SignatureValue, code and message must be
     * present, since toString is called on them directly.
     */
    void Actualizar(Map<String, Object> data,int idFacturacion,int IdSucursal){        
        LogF = new LogFacturacion(format.paramsDatabase());
        IdF = new IdFacturacion();        
        Map<String, Object> body = (HashMap<String, Object>) data.get("statusBody");
        System.err.println("body : "+body);
        IdF.setId_facturacion(idFacturacion);       
        IdF.setId_sucursal(IdSucursal);
        IdF.setStatus(body.get("code").toString().equalsIgnoreCase("0")?true:false);
        IdF.setCode(body.get("code").toString());
        IdF.setTiket(data.get("Ticket")!=null?data.get("Ticket").toString():"");
        IdF.setMessage(body.get("message").toString());
        IdF.getObservation();
        IdF.setDigestValue(data.get("DigestValue").toString());
        IdF.setSignatureValue(data.get("SignatureValue").toString());
        LogF.UpdateStatusFacElectronica(IdF);
    }
}
