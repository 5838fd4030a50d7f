/*
 * Builds invoice data from the rows of a billing query, then sends it to remote services, reprints
 * it through a Jasper template, or emails it with a file fetched from a service. Each public entry
 * point starts a SwingWorker. Its doInBackground loads rows with
 * LogFacturacion.v_imprimircomprobantes for one filter, and its done() turns row 0 into header
 * data and rows into InvoiceLine objects or a document lookup. Results go to ObjectResult.create,
 * whose endpoint is read from a properties file, and then to Actualizar or ActualizarStatus, to
 * printing, or to ValidaImprecion and Mail. The fields Model, LogF, IdF, tblDat and baseXml are
 * shared by every call, and Model must be filled by add before a report is built from it.
 */
package BelmeRa;

import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import config.api.rest.ObjectResult;
import config.api.rest.domain.AdditionalProperty;
import config.api.rest.domain.Address;
import config.api.rest.domain.Company;
import config.api.rest.domain.ConsultDocumentType;
import config.api.rest.domain.Credential;
import config.api.rest.domain.DespatchAdvice;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Enterprise;
import config.api.rest.domain.Invoice;
import config.api.rest.domain.InvoiceLine;
import config.api.rest.domain.Params;
import config.api.rest.domain.PrepaidPaymentType;
import config.api.rest.domain.Ubigeo;

import database.Conexion;
import database.DataSet;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Email;
import util.Gutil;
import util.Impresoras;

public class Facturacion {

		/**
		 * Builds the column layout of Model at once, so Model is never null even if
		 * ValidaImprecion or Mail run before any worker has called add.
		 */
		public Facturacion (){
		Cabecera();
	}

    /**
     * Shared helper read by every worker and helper here: database parameters, service user and
     * password, company RUC, name and printer, template paths, and the
     * FormatMoney/QuitarFormatNumer pair used before amounts are parsed into BigDecimal.
     */
    Gutil 									format 						  = new Gutil();
  
    /**
     * Data source handed to Export.setModeldata. Cabecera replaces it with an empty 122-column
     * model and add copies query rows into it, so a report only sees the rows of the most recent
     * add call.
     */
    private ModelClass                          Model                            ;
    /**
     * LogF and IdF are reassigned by every worker and by Actualizar, ActualizarStatus and
     * Anticipos. The value seen at any moment is the one set by the most recent of those calls.
     */
    private LogFacturacion                      LogF                             ;
    private IdFacturacion                       IdF                              ;
		
		Logger logger = LogManager.getLogger(Facturacion.class.getName());
    /**
     * Holds the result of the last advance-payment query made by Anticipos; no other method reads
     * it.
     */
    private ListTableModel                      tblDat                           ;
    
		
		
    /***********************************************************************************
     * 
     * FUNCION REIMPRIMIR  
     */
    
    public void reImprimir(String filtro,String template, String impresora,boolean Imp_Directa,boolean Plantilla_Generica ) {

        // Reprints a stored document without any remote call. The background step only queries
        // rows, and done(), which runs on the event dispatch thread, rebuilds the lines, refills
        // Model and passes the stored digest and signature to the Jasper template.
        SwingWorker worker = new SwingWorker() {
            // rs is never assigned, so doInBackground returns null; the rows reach done() through
            // the tblData field rather than through get().
            private ResultSet 						rs 							;
            					  Invoice             invoice 				;
            private ListTableModel                    tblData  				;
            					  // Row index read by the InvoiceLine double-brace initializers.
            					  // The anonymous class cannot capture the changing loop variable
            					  // i, so each pass copies i here just before the line is
            					  // constructed.
            					  int 										y 							;


            @Override
            protected Object doInBackground() throws Exception {
                
								// Resets Model to empty columns before the query; add rebuilds it
								// once more in done() before filling rows.
								Cabecera();

		            // A new LogFacturacion is built per call from format.paramsDatabase() and
		            // stored in the shared field.
		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            // Selects the document whose id_facturacion and id_sucursal, cast to text and
		            // joined, equal filtro. For id_facturacion 125 and id_sucursal 3 the filter
		            // must be "1253". sqlLiteral doubles quotes and backslashes so the value stays
		            // inside the string literal.
		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            // tblData is written here on the worker thread and read in done(). Because
		            // done() never calls get(), a failed query leaves tblData null, and done()
		            // ends in its generic catch at the first getRowCount.
		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

										// GENERAMOS LAS PROPIEDADES DE LOS DETALLES
									  double                        OpGratuitas    = 0;
									  // Every row becomes a line in this method, so index always
									  // equals i. In sendInvoice, by contrast, advance rows are
									  // skipped and the two differ.
									  int                           index          = 0;

                  	//SE CREAN LAS LINEAS DEL DETALLE
                    InvoiceLine[] detailInvoice = new InvoiceLine[tblData.getRowCount()];
                    String 												Value 				 ="";
                    String 												Name  = "";

                    for (int i = 0; i < tblData.getRowCount(); i++) {
                    	
                     y=i;
									  String                        TipoAfectacionIgv;

											// Affectation code per row. A price type (column 77,
											// tipoprecio in Model) of "02" gives "31" whatever the
											// tax. Otherwise a zero line tax (column 78,
											// imp_detiten) gives "20" and any other amount gives
											// "10". Example: type "01" with tax "0.00" parses to
											// 0.0 and yields "20". Column 78 must be numeric text,
											// or Double.valueOf throws.
											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
												TipoAfectacionIgv="31";
											}else if(Double.valueOf(tblData.getValueAt(i, 78).toString())==0){
												TipoAfectacionIgv="20";
											}else{
												TipoAfectacionIgv="10";
											}
                     	
										 // Every setter reads row y. Non-numeric cells make
										 // BigDecimal or Integer parsing throw
										 // NumberFormatException, and a null cell fails at
										 // toString; either aborts the whole done() into the
										 // catch. ICBPER is true only when column 113 reads "true"
										 // in any case, and ISC is always zero.
										 detailInvoice[index]=new InvoiceLine(){{
											setCantidad(new BigDecimal(tblData.getValueAt(y, 16).toString()));
											setUnidad(tblData.getValueAt(y, 25).toString());
											setIgvItem(new BigDecimal(tblData.getValueAt(y, 78).toString()));
											setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 33).toString()));
											setCodigoProducto(tblData.getValueAt(y, 23).toString());
											setDescripcionLinea(tblData.getValueAt(y, 99).toString());
											setTipoPrecio(tblData.getValueAt(y, 77).toString());
											setPrecioUnitario(new BigDecimal(tblData.getValueAt(y, 17).toString()));
											setPrecioOpOnerosa(new BigDecimal(tblData.getValueAt(y, 36).toString()));
											setImpVentaUnitario(new BigDecimal(tblData.getValueAt(y, 75).toString()));
											setIscItem(new BigDecimal("0"));
											setImpVentaItem(new BigDecimal(tblData.getValueAt(y, 76).toString()));
											setUnidadTexto(tblData.getValueAt(y, 20).toString());
											setAfectacionIgv(TipoAfectacionIgv+"");
											setICBPER(Boolean.valueOf(tblData.getValueAt(y, 113).toString()));
											setImp_Icbper(tblData.getValueAt(y, 114).toString());
                      }};
												
												if (tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")) {
                    			OpGratuitas = OpGratuitas + Double.valueOf(tblData.getValueAt(i, 77).toString());
                    	}
											index++;
										   }
										   // Copies every queried row into Model before the report
										   // is built. ValidaImprecion hands Model to Export, so
										   // calling it before this step would give the template
										   // no rows.
										   add(tblData);

										//GENERAMOS EL ARCHIVO JSON
																		
										Params params = new Params() {{
											// Params is filled only so codeText below can read the
											// invoice's series, number, totals and customer; this
											// method never sends it. invoice() also reads the
											// properties file and runs the advance-payment query,
											// both here on the event dispatch thread.
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											setInvoice(invoice(tblData,detailInvoice));

									 }};

									 													logger.debug("Hello this is an debug message");
																																logger.info("Hello this is an info message");

									 													// Total of column 36 over rows priced "02"; it
									 													// reaches the template as the ImpGratuitos
									 													// parameter.
									 													BigDecimal impOpGratuitas=impOpGratuitas(tblData);
									 													System.err.println("Ruc Empresa : "+format.getRuc());
																																logger.info("Ruc Empresa : "+format.getRuc());
									 													
									 													String codeText="";
									 													// Pipe-separated text passed to the template as
									 													// pdf417. It holds the RUC, the literal "6", series,
									 													// number, IGV, sale total, issue date as dd-MM-yyyy,
									 													// customer document type and number, then the digest
									 													// and signature stored in columns 87 and 88 of row
									 													// 0. Its shape is
									 													// ruc|6|serie|numero|igv|total|fecha|tipo|nro|digest|signature.
									 													codeText =		format.getRuc()+"|"+
									 																	"6"+"|"+
									 																	params.getInvoice().getDocumentId().getSerie()+"|"+						
									 																	params.getInvoice().getDocumentId().getNumero()+"|"+						
									 																	params.getInvoice().getImpIgv()+"|"+						
									 																	params.getInvoice().getImpVentaTotal()+"|"+						
									 																	params.getInvoice().getFechaEmision()+"|"+						
									 																	params.getInvoice().getAdquiriente().getTipoDocumentoIdentidad()+"|"+						
									 																	params.getInvoice().getAdquiriente().getNroDumentoIdentidad()+"|"+						
									 																	tblData.getValueAt(0, 87).toString()+"|"+						
									 																	tblData.getValueAt(0, 88).toString();
											
 																			System.err.println("Barcode147 : "+codeText);
																			logger.info("Barcode147 : "+codeText);



									 														 // Column 87 (digestvalue in Model) is the hash
									 														 // printed on the template. The impresora passed here
									 														 // is replaced inside ValidaImprecion.
									 														 ValidaImprecion(template,impresora,tblData.getValueAt(0, 87).toString(),impOpGratuitas,codeText,Imp_Directa);
																			

      	
      	
                } catch (SQLException ex) {
																				// Failures in this path are only logged, twice to
																				// log4j and once to java.util.logging; the user sees
																				// no dialog.
																				logger.error("SQLException", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
																				logger.error("SQLException", ex);
                } catch (Exception ex) {
																				logger.error("Exception", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }


		/***********************************************************************************
     * 
     * FUNCION ENVIAR EMAIL
     * @param filtro
     * @param template
     * @param impresora
     * @param Imp_Directa 
     */

		public void sendMail(String filtro,String template, String impresora,boolean Imp_Directa,boolean Plantilla_Generica ) {

        // Loads rows and builds lines like the five-argument reImprimir, but done() ends by
        // starting xml(), a second worker that fetches a file from the service and mails it. Model
        // is filled here by add and read later by Mail.
        SwingWorker worker = new SwingWorker() {
            private ResultSet 						rs 							;
            					  Invoice             invoice 				;
            private ListTableModel                    tblData  				;
            					  int 										y 							;


            @Override
            protected Object doInBackground() throws Exception {
                
								Cabecera();

		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            // Same filter shape as the other workers: id_facturacion text followed by
		            // id_sucursal text.
		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

										// GENERAMOS LAS PROPIEDADES DE LOS DETALLES
									  double                        OpGratuitas    = 0;
									  int                           index          = 0;

                  	//SE CREAN LAS LINEAS DEL DETALLE
                    InvoiceLine[] detailInvoice = new InvoiceLine[tblData.getRowCount()];
                    String 												Value 				 ="";
                    String 												Name  = "";

                    for (int i = 0; i < tblData.getRowCount(); i++) {
                    	
                     y=i;
									  String                        TipoAfectacionIgv;

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
												TipoAfectacionIgv="31";
											}else if(Double.valueOf(tblData.getValueAt(i, 78).toString())==0){
												TipoAfectacionIgv="20";
											}else{
												TipoAfectacionIgv="10";
											}
                     	
										 // Unlike the other line builders, this one sets no ICBPER
										 // fields, so those properties keep whatever InvoiceLine
										 // starts with.
										 detailInvoice[index]=new InvoiceLine(){{
											setCantidad(new BigDecimal(tblData.getValueAt(y, 16).toString()));
											setUnidad(tblData.getValueAt(y, 25).toString());
											setIgvItem(new BigDecimal(tblData.getValueAt(y, 78).toString()));
											setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 33).toString()));
											setCodigoProducto(tblData.getValueAt(y, 23).toString());
											setDescripcionLinea(tblData.getValueAt(y, 99).toString());
											setTipoPrecio(tblData.getValueAt(y, 77).toString());
											setPrecioUnitario(new BigDecimal(tblData.getValueAt(y, 17).toString()));
											setPrecioOpOnerosa(new BigDecimal(tblData.getValueAt(y, 36).toString()));
											setImpVentaUnitario(new BigDecimal(tblData.getValueAt(y, 75).toString()));
											setIscItem(new BigDecimal("0"));
											setImpVentaItem(new BigDecimal(tblData.getValueAt(y, 76).toString()));
											setUnidadTexto(tblData.getValueAt(y, 20).toString());
											setAfectacionIgv(TipoAfectacionIgv+"");
                      }};

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
									 		OpGratuitas = OpGratuitas + Double.valueOf(tblData.getValueAt(i, 77).toString());
											}
												
											index++;
										   }
										   // Must run before xml(), because Mail, reached later
										   // from the xml worker, builds its report from Model.
										   add(tblData);

										//GENERAMOS EL ARCHIVO JSON
																		
										Params params = new Params() {{
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											// The Invoice built here feeds only codeText. The
											// service request in this path goes through xml(),
											// which sends a ConsultDocumentType instead.
											setInvoice(invoice(tblData,detailInvoice));

									 }};

									 													logger.debug("Hello this is an debug message");
																																logger.info("Hello this is an info message");

									 													BigDecimal impOpGratuitas=impOpGratuitas(tblData);
									 													System.err.println("Ruc Empresa : "+format.getRuc());
																																logger.info("Ruc Empresa : "+format.getRuc());
									 													
									 													String codeText="";
									 													codeText =		format.getRuc()+"|"+
									 																	"6"+"|"+
									 																	params.getInvoice().getDocumentId().getSerie()+"|"+						
									 																	params.getInvoice().getDocumentId().getNumero()+"|"+						
									 																	params.getInvoice().getImpIgv()+"|"+						
									 																	params.getInvoice().getImpVentaTotal()+"|"+						
									 																	params.getInvoice().getFechaEmision()+"|"+						
									 																	params.getInvoice().getAdquiriente().getTipoDocumentoIdentidad()+"|"+						
									 																	params.getInvoice().getAdquiriente().getNroDumentoIdentidad()+"|"+						
									 																	tblData.getValueAt(0, 87).toString()+"|"+						
									 																	tblData.getValueAt(0, 88).toString();
											
 																			System.err.println("Barcode147 : "+codeText);
																			logger.info("Barcode147 : "+codeText);

									 														 // Passes the email (column 89), document name
									 														 // (column 44), document number (column 10), stored
									 														 // digest (column 87) and codeText. xml starts its
									 														 // own worker, so this done() returns before any mail
									 														 // is sent.
									 														 xml(filtro,tblData.getValueAt(0, 89).toString(),tblData.getValueAt(0, 44).toString(),
									 														 		tblData.getValueAt(0, 10).toString(),template,tblData.getValueAt(0, 87).toString(),
									 														 		impOpGratuitas,codeText,Imp_Directa);

                } catch (SQLException ex) {
																				logger.error("SQLException", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
																				logger.error("SQLException", ex);
                } catch (Exception ex) {
																				logger.error("Exception", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }


    /***********************************************************************************
     * 
     * FUNCION REIMPRIMIR DESDE EL SERVICIO DE IMPRESION
     * @param filtro
     */

    public void reImprimir(String filtro) {

        // Asks the remote print service for the PDF of an already registered document. done()
        // sends only type, series, number, prefix and dates through consult, and on status OK
        // shows the service message and opens the returned PDF. This entry point neither calls
        // Cabecera nor fills Model.
        SwingWorker worker = new SwingWorker() {
            private ResultSet 						rs 							;
            					  DespatchAdvice      invoice 				;
            private ListTableModel                    tblData  				;
            					  int 										y 							;
            private LogFacturacion                    LogG            ;
            private IdFacturacion                     IdG             ;


            @Override
            protected Object doInBackground() throws Exception {

		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            // Filter built the same way as in the other workers; consult reads only row 0
		            // of the result.
		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

									  double                        OpGratuitas    = 0;
									  int                           index          = 0;

										// Credentials come from format on every call; the document
										// part is the lookup key from consult, not a full Invoice.
										Params params = new Params() {{
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											setDocument(consult(tblData));
									 }};

									 								// Endpoint names are read from the properties file
									 								// on every call, and the printerService key selects
									 								// the target handed to ObjectResult.create. A
									 								// missing file raises FileNotFoundException, which
									 								// the generic catch below logs.
									 								Properties prop = new Properties();
                  					InputStream is = null;
                  					is = new FileInputStream("C:/config/services.ini");
                  					prop.load(is);

                  					ObjectResult                  obj     				 		= new ObjectResult();
                  					Map<String,Object>            result     					=  obj.create(params,prop.getProperty("printerService"));
                  					logger.info("Result : "+result);
                  					System.err.println("Result : "+result);

                  					// Only a status of "OK", in any case, counts as success. If
                  					// the status key is absent, Map.get returns null and toString
                  					// throws into the catch.
                  					if(result.get("status").toString().equalsIgnoreCase("OK")) {
                  						// statusBody is cast to HashMap, so ObjectResult must put
                  						// a HashMap there, or a ClassCastException is raised.
                  						Map<String, Object>           body             =  (HashMap<String, Object>) result.get("statusBody");
                  						JOptionPane.showMessageDialog(null,body.get("message"),"Aviso",JOptionPane.INFORMATION_MESSAGE);
                  						// PdfBase64 and NamePdf must be present on success, or
                  						// toString throws before the file is written.
                  						printing(result.get("PdfBase64").toString(),result.get("NamePdf").toString());
                  					} else {
                  						logger.info("Result : "+result);
                  						// On failure the whole result map is shown as the dialog
                  						// text.
                  						JOptionPane.showMessageDialog(null,result,"Aviso",JOptionPane.ERROR_MESSAGE);
                  					}

                } catch (SQLException ex) {
                	      logger.error(Level.SEVERE, ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                	      logger.error(Level.SEVERE, ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }


    /***********************************************************************************
     * 
     * FUNCION OBTENER XML Y ENVIAR CORREO
     */

    public void xml(String filtro,String Correo,String TipoComprobante,String Comprobante,String template,
    		String hash,BigDecimal _OpGratuitas,String pdf417,boolean Imp_Directa) {

        // Runs after sendMail has filled Model. It reloads the rows, asks the service named by the
        // xml key for the document, and on success hands the returned Base64 payload to
        // printingXml, which saves it and calls Mail with the values given to this method.
        SwingWorker worker = new SwingWorker() {
            private ResultSet 						rs 							;
            					  DespatchAdvice      invoice 				;
            private ListTableModel                    tblData  				;
            					  int 										y 							;
            private LogFacturacion                    LogG            ;
            private IdFacturacion                     IdG             ;


            @Override
            protected Object doInBackground() throws Exception {

		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

									  double                        OpGratuitas    = 0;
									  int                           index          = 0;

										Params params = new Params() {{
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											// Only row 0 of the reloaded rows is used, through
											// consult; the line data for the mail comes from
											// Model, not from this query.
											setDocument(consult(tblData));
									 }};

									 								Properties prop = new Properties();
                  					InputStream is = null;
                  					is = new FileInputStream("C:/config/services.ini");
                  					prop.load(is);

                  					ObjectResult                  obj     				 		= new ObjectResult();
                  					Map<String,Object>            result     					=  obj.create(params,prop.getProperty("xml"));
                  					logger.info("Result : "+result);
                  					System.err.println("Result : "+result);

                  					if(result.get("status").toString().equalsIgnoreCase("OK")) {
                  						Map<String, Object>           body             =  (HashMap<String, Object>) result.get("statusBody");
                  						// The PdfBase64 and NamePdf values are written to disk by
                  						// printingXml. That file's path reaches Email.sendMail as
                  						// its last argument, next to the PDF exported from the
                  						// template.
                  						printingXml(result.get("PdfBase64").toString(),result.get("NamePdf").toString(),
                  								Correo,TipoComprobante,Comprobante,template,hash,_OpGratuitas,pdf417,Imp_Directa);
                  					} else {
                  						logger.info("Result : "+result);
                  						// On failure the raw result map is shown and no mail is
                  						// attempted.
                  						JOptionPane.showMessageDialog(null,result,"Aviso",JOptionPane.ERROR_MESSAGE);
                  					}

                } catch (SQLException ex) {
                	      logger.error(Level.SEVERE, ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                	      logger.error(Level.SEVERE, ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }


		/***********************************************************************************
     * 
     * FUNCION CONSULTA DE DOCUMENTO
     * @param tblData
     */

		ConsultDocumentType consult(ListTableModel tblData)throws SQLException{

			// Builds the lookup key for an existing document from row 0 only: type (column 72),
			// series (1), number (0), prefix (71) and the issue date twice, both as dd-MM-yyyy.
			// Column 9 must hold a java.util.Date or a Number, since
			// SimpleDateFormat.format(Object) throws IllegalArgumentException for anything else.
			double ImporteOpGratuitas = 0 ; 
			// TIPO DE FORMATO DE LA FECHA
      SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
			ConsultDocumentType invoice = new ConsultDocumentType();

     	invoice = new ConsultDocumentType() {
					{
					setTipoDocumento(tblData.getValueAt(0, 72).toString());
					setSerie(tblData.getValueAt(0, 1).toString());
					setNumero(tblData.getValueAt(0, 0).toString());
					// A null prefix cell fails here at toString, whereas invoice() maps it to an
					// empty string.
					setPrefix(tblData.getValueAt(0, 71).toString());
					setFechaEmision(Format.format(tblData.getValueAt(0, 9)));
					setFecha(Format.format(tblData.getValueAt(0, 9)));
	}};

 return invoice; 
 }


    /***********************************************************************************
     * 
     * FUNCION ENVIAR COMPROBANTE ELECTRONICO
     * @param send 0 envia el comprobante, otro valor consulta su estado
     */

    public void sendInvoice(String filtro,String template, String impresora,boolean Imp_Directa,int send,boolean Plantilla_Generica ) {

        // Sends a new document or asks for the status of a sent one, depending on send. done()
        // builds lines for all rows that are not advance payments and picks the endpoint from the
        // document type and send. On success it either records the signature and prints (send 0)
        // or stores the returned status and shows its message.
        SwingWorker worker = new SwingWorker() {
            private ResultSet 						rs 							;
            					  Invoice             invoice 				;
            private ListTableModel                    tblData  				;
            					  int 										y 							;


            @Override
            protected Object doInBackground() throws Exception {
                
								Cabecera();

		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

									  double                        OpGratuitas    = 0;
									  int                           index          = 0;
                    String 												Value 				 ="";
                    String 												Name  = "";

                    // LAS LINEAS DE ANTICIPO NO FORMAN PARTE DEL DETALLE
                    int count = 0;
                    // First pass sizes the line array. Rows whose column 121 (anticipo_det in
                    // Model) reads "true" in any case are advance payments and are left out.
                    // Example: three rows with only the middle one "true" give count 2, and the
                    // second loop fills slots 0 and 1 from rows 0 and 2.
                    for (int i = 0; i < tblData.getRowCount(); i++) {
                    	if(!Boolean.valueOf(tblData.getValueAt(i, 121).toString())){
                    		count++;
                    	}
                    }

                    InvoiceLine[] detailInvoice = new InvoiceLine[count];

                    for (int i = 0; i < tblData.getRowCount(); i++) {
                    	
                     y=i;

                     // index advances only inside this branch, so after a skipped row it trails i;
                     // detailInvoice is indexed by index, never by i.
                     if(!Boolean.valueOf(tblData.getValueAt(i, 121).toString())){
									  String                        TipoAfectacionIgv;

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
												TipoAfectacionIgv="31";
											}else if(Double.valueOf(tblData.getValueAt(i, 78).toString())==0){
												// Printed only for rows whose line tax parses to
												// zero, just before the "20" code is chosen.
												System.err.println("::: imp_detIten"+tblData.getValueAt(i, 78).toString());
												TipoAfectacionIgv="20";
											}else{
												TipoAfectacionIgv="10";
											}
                     	
										 detailInvoice[index]=new InvoiceLine(){{
											// Quantity goes through format.FormatMoney with 2,
											// then format.QuitarFormatNumer, before parsing. The
											// other builders parse column 16 directly.
											setCantidad(new BigDecimal(format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(y, 16).toString(),2))));
											setUnidad(tblData.getValueAt(y, 25).toString());
											setIgvItem(new BigDecimal(tblData.getValueAt(y, 78).toString()));
											setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 33).toString()));
											setCodigoProducto(tblData.getValueAt(y, 23).toString());
											setDescripcionLinea(tblData.getValueAt(y, 99).toString());
											setTipoPrecio(tblData.getValueAt(y, 77).toString());
											setPrecioUnitario(new BigDecimal(tblData.getValueAt(y, 17).toString()));
											setPrecioOpOnerosa(new BigDecimal(tblData.getValueAt(y, 36).toString()));
											setImpVentaUnitario(new BigDecimal(tblData.getValueAt(y, 75).toString()));
											setIscItem(new BigDecimal("0"));
											setImpVentaItem(new BigDecimal(tblData.getValueAt(y, 76).toString()));
											setUnidadTexto(tblData.getValueAt(y, 20).toString());
											setAfectacionIgv(TipoAfectacionIgv+"");
											setICBPER(Boolean.valueOf(tblData.getValueAt(y, 113).toString()));
											setImp_Icbper(tblData.getValueAt(y, 114).toString());
											// Only rows whose column 121 is not "true" reach this
											// point, so Anticipo is always false on these lines.
											// Advance data reaches the service through
											// Invoice.setAnticipos instead.
											setAnticipo(Boolean.valueOf(tblData.getValueAt(y, 121).toString()));
                      }};

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
									 		OpGratuitas = OpGratuitas + Double.valueOf(tblData.getValueAt(i, 77).toString());
											}
											index++;
                     }
										   }
										   // Model receives every row, advance rows included,
										   // because add copies the whole table.
										   add(tblData);

										//GENERAMOS EL ARCHIVO JSON
																		
										Params params = new Params() {{
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											setInvoice(invoice(tblData,detailInvoice));
									 }};

									 logger.debug("Configurando envio");

									 								Properties prop = new Properties();
                  					InputStream is = null;
                  					is = new FileInputStream("C:/config/services.ini");
                  					prop.load(is);

                  					ObjectResult                  obj     				 		= new ObjectResult();
                  					Map<String,Object>            result;

                  					// Endpoint key by document type (column 72) and send. Type
                  					// "01" with send 0 uses invoice, and "01" with any other send
                  					// uses sendInvoice. Every other type uses ticket whatever send
                  					// is. Example: type "03" with send 1 still posts to ticket,
                  					// yet the success branch below follows send and calls
                  					// ActualizarStatus.
                  					if(params.getInvoice().getDocumentId().getTipoDocumento().equalsIgnoreCase("01")) {
                  						logger.info("Enviando factura electronica");
                  						if(send==0) {
                  							result = obj.create(params,prop.getProperty("invoice"));
                  						} else {
                  							result = obj.create(params,prop.getProperty("sendInvoice"));
                  						}
                  					} else {
                  						logger.info("Enviando boleta electronica");
                  						result = obj.create(params,prop.getProperty("ticket"));
                  					}

                  					System.err.println("Result : "+result);
                  					logger.info("Resultado del envio del comprobante electronico: "+result);

                  					// Any status other than "OK" shows the whole result map and
                  					// stores nothing.
                  					if(result.get("status").toString().equalsIgnoreCase("OK")) {
                  						logger.info("Hello this is an info message");

                  						// send 0 means a fresh send: the response carries
                  						// DigestValue, SignatureValue and a PDF, all read below.
                  						if(send==0) {
									 													BigDecimal impOpGratuitas=impOpGratuitas(tblData);
									 													System.err.println("Ruc Empresa : "+format.getRuc());
																																logger.info("Ruc Empresa : "+format.getRuc());

									 													// Same layout as the reprint text, except the last
									 													// two fields come from the service response. The
									 													// rows were loaded before this send, so their stored
									 													// digest columns cannot hold the new values.
									 													String codeText =		format.getRuc()+"|"+
									 																	"6"+"|"+
									 																	params.getInvoice().getDocumentId().getSerie()+"|"+						
									 																	params.getInvoice().getDocumentId().getNumero()+"|"+						
									 																	params.getInvoice().getImpIgv()+"|"+						
									 																	params.getInvoice().getImpVentaTotal()+"|"+						
									 																	params.getInvoice().getFechaEmision()+"|"+						
									 																	params.getInvoice().getAdquiriente().getTipoDocumentoIdentidad()+"|"+						
									 																	params.getInvoice().getAdquiriente().getNroDumentoIdentidad()+"|"+						
									 																	result.get("DigestValue").toString()+"|"+						
									 																	result.get("SignatureValue").toString();

 																			System.err.println("Barcode147 : "+codeText);
																			logger.info("Barcode147 : "+codeText);
																			logger.info("codeText : "+codeText);
																			logger.info("Nombre del pdf : "+result.get("NamePdf").toString());

																			// The response is saved to the database before
																			// printing, keyed by id_facturacion (column 22) and
																			// id_sucursal (column 5). A printing failure below
																			// still leaves the stored status and signature
																			// updated.
																			Actualizar(result,Integer.valueOf(tblData.getValueAt(0, 22).toString()),
																					Integer.valueOf(tblData.getValueAt(0, 5).toString()));
																			// true opens the PDF returned by the service; false
																			// fills the local template with the returned digest
																			// as hash.
																			if(Plantilla_Generica) {
																				printing(result.get("PdfBase64").toString(),result.get("NamePdf").toString());
																			} else {
																				ValidaImprecion(template,impresora,result.get("DigestValue").toString(),impOpGratuitas,codeText,Imp_Directa);
																			}

																			// Runs only after a successful send 0 and a print
																			// call that did not throw; it takes the "invoice"
																			// label and the same filter.
																			format.ExecuteBatch("invoice",filtro);
                  						} else {
                  							// For a status query the response updates the stored
                  							// status through ActualizarStatus, and its message is
                  							// shown to the user.
                  							ActualizarStatus(result,Integer.valueOf(tblData.getValueAt(0, 22).toString()),
                  									Integer.valueOf(tblData.getValueAt(0, 5).toString()));
                  							Map<String, Object>           body             =  (HashMap<String, Object>) result.get("statusBody");
                  							JOptionPane.showMessageDialog(null,body.get("message"),"Aviso",JOptionPane.INFORMATION_MESSAGE);
                  						}
                  					} else {
                  						JOptionPane.showMessageDialog(null,result,"Aviso",JOptionPane.ERROR_MESSAGE);
                  					}

                } catch (SQLException ex) {
                	      logger.error("SQLException : ", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                	      // The message goes to System.err, and the full exception goes to both
                	      // loggers.
                	      System.err.println("ex: "+ex.getMessage());
                	      logger.error("Exception : ", ex);
                	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }


		/***********************************************************************************
     * 
     * FUNCION ENVIAR EMAIL DESDE EL SERVICIO
     * @param filtro
     * @param template
     * @param impresora
     * @param Imp_Directa 
     * @param send
     */

		public void sendMail(String filtro,String template, String impresora,boolean Imp_Directa,int send ) {

        // Asks the service under the sendMail key to email a document, sending the full Invoice
        // built from the rows. The dialog shows statusBody.message whatever the outcome.
        SwingWorker worker = new SwingWorker() {
            private ResultSet 						rs 							;
            					  Invoice             invoice 				;
            private ListTableModel                    tblData  				;
            					  int 										y 							;


            @Override
            protected Object doInBackground() throws Exception {
                
								Cabecera();

		            LogF									= new LogFacturacion(format.paramsDatabase());        
		            IdF                   = new IdFacturacion () ;

                System.err.println("filtro: "+filtro);

		            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");

		            tblData = LogF.v_imprimircomprobantes(IdF);
                
                return rs;
            }

            @Override
            protected void done() {
                try {
                	
                    super.done();

										// GENERAMOS LAS PROPIEDADES DE LOS DETALLES
									  double                        OpGratuitas    = 0;
									  int                           index          = 0;

                  	//SE CREAN LAS LINEAS DEL DETALLE
                    InvoiceLine[] detailInvoice = new InvoiceLine[tblData.getRowCount()];
                    String 												Value 				 ="";
                    String 												Name  = "";

                    for (int i = 0; i < tblData.getRowCount(); i++) {
                    	
                     y=i;
									  String                        TipoAfectacionIgv;

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
												TipoAfectacionIgv="31";
											}else if(Double.valueOf(tblData.getValueAt(i, 78).toString())==0){
												TipoAfectacionIgv="20";
											}else{
												TipoAfectacionIgv="10";
											}
                     	
										 // As in the boolean sendMail, no ICBPER fields are set on
										 // these lines.
										 detailInvoice[index]=new InvoiceLine(){{
											setCantidad(new BigDecimal(tblData.getValueAt(y, 16).toString()));
											setUnidad(tblData.getValueAt(y, 25).toString());
											setIgvItem(new BigDecimal(tblData.getValueAt(y, 78).toString()));
											setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 33).toString()));
											setCodigoProducto(tblData.getValueAt(y, 23).toString());
											setDescripcionLinea(tblData.getValueAt(y, 99).toString());
											setTipoPrecio(tblData.getValueAt(y, 77).toString());
											setPrecioUnitario(new BigDecimal(tblData.getValueAt(y, 17).toString()));
											setPrecioOpOnerosa(new BigDecimal(tblData.getValueAt(y, 36).toString()));
											setImpVentaUnitario(new BigDecimal(tblData.getValueAt(y, 75).toString()));
											setIscItem(new BigDecimal("0"));
											setImpVentaItem(new BigDecimal(tblData.getValueAt(y, 76).toString()));
											setUnidadTexto(tblData.getValueAt(y, 20).toString());
											setAfectacionIgv(TipoAfectacionIgv+"");
                      }};

											if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
									 		OpGratuitas = OpGratuitas + Double.valueOf(tblData.getValueAt(i, 77).toString());
											}
												
											index++;
										   }
										   add(tblData);

										//GENERAMOS EL ARCHIVO JSON
																		
										Params params = new Params() {{
											setSecurity(new Credential(){{setUserName(format.getUserServices());
																									setPassword(format.getPwdServices());}});
											// invoice() also runs the advance-payment query for
											// this document, so the service receives the same
											// advance list as sendInvoice sends.
											setInvoice(invoice(tblData,detailInvoice));

									 }};
		   
									 
									 								Properties prop = new Properties();
                  					InputStream is = null;
                  					is = new FileInputStream("C:/config/services.ini");
                  					prop.load(is);
                  
                  					ObjectResult                  obj     				 		= new ObjectResult();
                  					// Reuses the credentials and Invoice built above; only the
                  					// endpoint key differs from sendInvoice.
                  					Map<String,Object>            result     					=  obj.create(params,prop.getProperty("sendMail"));
									 													System.err.println("Result : "+result);		
									 													
									 													
                  					// statusBody is read before the status test, so both success
                  					// and failure responses must carry it. A missing body makes
                  					// body.get throw, and the user sees no dialog.
                  					Map<String, Object>           body             =  (HashMap<String, Object>) result.get("statusBody");

                  					if(result.get("status").toString().equalsIgnoreCase("OK")) {	

																JOptionPane.showMessageDialog(null,body.get("message"),"Aviso",JOptionPane.INFORMATION_MESSAGE);

                  						} else {
                  							JOptionPane.showMessageDialog(null,body.get("message"),"Aviso",JOptionPane.ERROR_MESSAGE);
                  					}



      	
      	
                } catch (SQLException ex) {
          	      // Failures here are recorded only through java.util.logging; nothing goes to the
          	      // log4j logger.
          	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
          	      java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }
		


    /***********************************************************************************
     * 
     * FUNCION importe a gratuitas
     * @param tblData
     * 
     */

		BigDecimal impOpGratuitas(ListTableModel tblData) 
			{ 
			 	// Sums column 36 (coste in Model) over rows whose column 77 equals "02" in any
			 	// case. Example: rows "02"/5.00, "01"/9.00 and "02"/3.50 give 8.50. With no
			 	// matching row the result is 0.00 at scale 2, and BigDecimal.add keeps the larger
			 	// scale, so the sum stays exact.
			 	BigDecimal                imp = new BigDecimal("0.00");

            for (int i = 0; i < tblData.getRowCount(); i++) {
            	if(tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")){
              imp = imp.add(new BigDecimal(tblData.getValueAt(i, 36).toString()));
            }
            }

						return imp;

        }

 	  
    /***********************************************************************************
     * 
     * FUNCION ACTUALZIAR STATUS FACTURACION elctrónica
     * @param data
     * @param IdFacturacion
     * @param IdSucursal
     */

		void Actualizar(Map<String,Object> data,int IdFacturacion,int IdSucursal){
		 		
                  	// Saves a send response for one document. Status is true only when
                  	// statusBody.code is exactly "0". Ticket is optional and becomes an empty
                  	// string, but DigestValue, SignatureValue, code and message must be present,
                  	// or toString throws before UpdateStatusFacElectronica runs and the row stays
                  	// unchanged.
                  	LogF									= new LogFacturacion(format.paramsDatabase());
  								IdF                   = new IdFacturacion () ;
                  Map<String, Object> body =  (HashMap<String, Object>) data.get("statusBody");

                  // GUARDAR LA RESPUESTA EN LA TABLE DE FACTURACION ELECTRONICA
  								System.err.println("body : "+body);
  								IdF.setId_facturacion(IdFacturacion);
  								IdF.setId_sucursal(IdSucursal);
  								// Comparison on the text of code: "0" is true, and "00" or "1" is
  								// false.
  								IdF.setStatus( (body.get("code").toString().equalsIgnoreCase("0")));
  								IdF.setCode(body.get("code").toString());
  								IdF.setTiket((data.get("Ticket")!=null)?data.get("Ticket").toString():"");
  								IdF.setMessage((body.get("message").toString()));
  								IdF.getObservation();
  								IdF.setDigestValue(data.get("DigestValue").toString());
  								IdF.setSignatureValue(data.get("SignatureValue").toString());
  								LogF.UpdateStatusFacElectronica(IdF);

		}


    /***********************************************************************************
    * 
    * FUNCION ACTUALIZAR STATUS FACTURA ELCTRÓNICA
    * @param data
    * @param IdFacturacion
    * @param IdSucursal
    */

		void ActualizarStatus(Map<String,Object> data,int IdFacturacion,int IdSucursal){
      
		 		
                  	// Stores the result of a status query. Status is true when the message
                  	// contains the lower-case text "aceptada"; contains is case-sensitive, so
                  	// "Aceptada" gives false. The code is stored through setCodigo_sunat, not
                  	// setCode.
                  	LogF									= new LogFacturacion(format.paramsDatabase());
  								IdF                   = new IdFacturacion () ;
                  Map<String, Object> body =  (HashMap<String, Object>) data.get("statusBody");
									System.err.println("body : "+body);
									IdF.setId_facturacion(IdFacturacion);
  								IdF.setId_sucursal(IdSucursal);
  								IdF.setStatus( (body.get("message").toString().contains("aceptada") ? true : false ) );
								  IdF.setMessage((body.get("message").toString()));
									IdF.setCodigo_sunat(body.get("code").toString());
								  LogF.UpdateStatusFacElectronicaStatus(IdF);

		}



		/***********************************************************************************
     * 
     * FUNCION INVOICE 
     * @param tblData
     * @param detailInvoice 
     */

		Invoice invoice(ListTableModel tblData,InvoiceLine[] detailInvoice)throws SQLException, FileNotFoundException, IOException{

			// Maps row 0 of the query to an Invoice header and attaches the given lines. It reads
			// the properties file again only for the cuentas_bank text placed in the observations,
			// and it calls Anticipos, which runs one more database query keyed by id_facturacion
			// plus id_sucursal.
			double ImporteOpGratuitas = 0 ; 
			// TIPO DE FORMATO DE LA FECHA
      SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
			Invoice invoice = new Invoice();

												Properties prop = new Properties();
                  					InputStream is = null;
                  					is = new FileInputStream("C:/config/services.ini");
                  					prop.load(is);

     	invoice = new Invoice() {
					{							    
							  
					// Amount 1001 takes the formatted sale value (column 12) only when IGV (column
					// 13) is above zero, and amount 1003 takes it only when IGV is exactly zero,
					// so at least one of them is 0.00. Example: column 13 "18" puts column 12 into
					// 1001, and "0" puts it into 1003. A negative IGV leaves both at 0.00.
					setImpVenta1001(new BigDecimal(Double.valueOf(tblData.getValueAt(0, 13).toString())>0
          ? format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(0, 12).toString()))
          : "0.00"));

					setImpVenta1002(new BigDecimal("0")); 
					setImpVenta1003(new BigDecimal((Double.valueOf(tblData.getValueAt(0, 13).toString()))==0
					? format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(0, 12).toString())) 
					: "0.00"));
					// Amount 1004 is the same column-36 total that the workers pass to the
					// template as ImpGratuitos.
					setImpVenta1004(impOpGratuitas(tblData)); 
					// Perception (column 64) and discount (column 15) go through the same format
					// and unformat pair before parsing.
					setImpPercepcion2001(new BigDecimal(format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(0, 64).toString()))));
					setImpDescuento2005(new BigDecimal(format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(0, 15).toString()))));
					setImpBonificacion2004(new BigDecimal("0"));
					setImpDetraccion(new BigDecimal("0"));
					setImpDetraccion2003(new BigDecimal("0"));
					setImpOtrosCargos(new BigDecimal("0"));
					setImpIsc(new BigDecimal("0"));
					setImpFise3001(new BigDecimal("0"));
					setImpRetencion2002(new BigDecimal("0"));
					setImpTipoCambio(new BigDecimal("0"));
					// The ICBPER total from column 115 is kept as a formatted string, not a
					// BigDecimal.
					setTotal_Icbper(format.QuitarFormatNumer(format.FormatMoney(tblData.getValueAt(0, 115).toString())));
					setSubTotal1005(new BigDecimal("0"));
					setPorcentDetraccion(new BigDecimal("2"));
					setInvoiceLines(detailInvoice);
					setDocumentId(new DocumentType(){{
														setTipoDocumento(tblData.getValueAt(0, 72).toString());
														setSerie(tblData.getValueAt(0, 1).toString());
														setNumero(tblData.getValueAt(0, 0).toString());
														// A null prefix becomes an empty string; the type,
														// series and number cells must not be null.
														setPrefix((tblData.getValueAt(0, 71)==null ? "" : tblData.getValueAt(0, 71).toString()));
														setTipoFactura(tblData.getValueAt(0, 117).toString());              	 
													}});	
					// Same dd-MM-yyyy text that codeText later embeds as the issue date.
					setFechaEmision(Format.format(tblData.getValueAt(0, 9)));
					setAdquiriente(new Company(){{ 
														
																			// Business name and trade name are both taken from
																			// column 7.
																			setRazonSocial(tblData.getValueAt(0, 7).toString());
																			setNombreComercial(tblData.getValueAt(0, 7).toString());
																			setTipoDocumentoIdentidad(tblData.getValueAt(0, 73).toString());
																			setNroDumentoIdentidad(tblData.getValueAt(0, 6).toString());									
																			setEmail(tblData.getValueAt(0, 89).toString());
																			
																			/***************direcion cliente*********************************/
																			setDireccion(new Address(){{ 
																										setDireccion(tblData.getValueAt(0, 55).toString());
																										setUbigeo(new Ubigeo(){{ 
																																   // Customer ubigeo fields come from columns 97 and 82
																																   // to 84, the country from column 112, and
																																   // urbanization is always empty.
																																   setUbigeoId(tblData.getValueAt(0, 97).toString());
																																   setDepartamento(tblData.getValueAt(0, 82).toString());
																																   setProvincia(tblData.getValueAt(0, 83).toString());
																																   setDistrito(tblData.getValueAt(0, 84).toString());
																																   setPais(tblData.getValueAt(0, 112).toString());
																																   setUrbanizacion("");
																																  }});}});
      
													}});
					/********************************totales de factura*********************************/
					setImpOtrosTributos(new BigDecimal(tblData.getValueAt(0, 64).toString()));
					setImpVentaTotal(new BigDecimal(tblData.getValueAt(0, 63).toString()));
					setImpNetoPagar(new BigDecimal(tblData.getValueAt(0, 66).toString()));
					setImpBasePercepcion(new BigDecimal(tblData.getValueAt(0, 85).toString()));
					setImpNetoPercepcion(new BigDecimal(tblData.getValueAt(0, 86).toString()));
					setMoneda(tblData.getValueAt(0, 21).toString()); 
					setImpIgv(new BigDecimal(tblData.getValueAt(0, 13).toString()));
					setImpLetras(tblData.getValueAt(0, 11).toString());
					setCondicionVenta(tblData.getValueAt(0, 49).toString());
					// Despatch-guide and modified-document references are fixed placeholders, not
					// values read from the rows.
					setGuiaRemision(new DocumentType(){{	setTipoDocumento("");
																								setSerie("-");
																								setNumero("-");
																								setPrefix("-"); }});
					setDocumentoModifica(new DocumentType(){{	setTipoDocumento("");
																										setSerie("-");
																										setNumero("-");
																										setPrefix("-");}});
					setInformacionAdicional(new ArrayList<AdditionalProperty>(){{ 
        	                         add(new AdditionalProperty(){{ 
													         // Entry chosen by the total in column 63. Above zero
													         // it gets id "1000" with the amount in words from
													         // column 11. Zero or below it gets id "1002" with a
													         // fixed free-transfer text. Column 63 is parsed once
													         // for each of the two properties.
													         setId(new BigDecimal(tblData.getValueAt(0, 63).toString()).doubleValue() > 0 ? "1000" : "1002");
													         setValor(new BigDecimal(tblData.getValueAt(0, 63).toString()).doubleValue() > 0 ? tblData.getValueAt(0, 11).toString() : "TRANSFERENCIA GRATUITA DE UN BIEN Y/O SERVICIO PRESTADO GRATUITAMENTE");}});
                         }});
           // The key is id_facturacion (column 22) followed by id_sucursal (column 5) as text, the
           // same shape as the filter the workers use.
           setAnticipos(Anticipos(tblData.getValueAt(0, 22).toString()+tblData.getValueAt(0, 5).toString()));
           // Advance amount is taken as raw text from column 120, with no formatting step.
           setImporteAnticipo(tblData.getValueAt(0, 120).toString());
 					 setTipoFactura(tblData.getValueAt(0, 117).toString()); 							
					// Establishment code, ubigeo and address come from columns 91, 92 and 94 of
					// row 0.
					setEmpresa(new Enterprise(){{	setCodigoEstablecimiento(tblData.getValueAt(0, 91).toString());
																				setUbigeo(tblData.getValueAt(0, 92).toString());
																				setDireccion(tblData.getValueAt(0, 94).toString());}});
					setFechaVencimiento("-");
					setVendedor(tblData.getValueAt(0, 50).toString()); 
					setNroResolucion(""); 
                    // If cuentas_bank is absent from the file, Properties.getProperty returns null
                    // and that null becomes the second observation.
                    setObservaciones(new String[] { "Cheque cruzado  a nombre  de "+format.getEmpresa(), prop.getProperty("cuentas_bank")});
           setSujetaDetraccion("NO");
                    setObsCancelado(new String[] {"           CANCELADO","","Fecha____de_______del 20_____"});
           setLugar("-");					
					setObsNota(new String[] {}); 
	}};
	
 return invoice; 
 
 }

 /***********************************************************************************
     * 
     * FUNCION ANTICIPOS
     * @param filtro
     * 
     */

    ArrayList<PrepaidPaymentType> Anticipos(String filtro) {
			// Loads advance payments for one document through v_facturacionanticipo and turns each
			// row into a PrepaidPaymentType. Currency comes from column 3, and series, number,
			// date, amount, document type, person and identity type from columns 13 to 19. With no
			// rows it returns an empty list, never null.
			ArrayList<PrepaidPaymentType> paymentTypes    = new   ArrayList<PrepaidPaymentType>();
            LogF                                    =   new LogFacturacion(format.paramsDatabase());
            IdF                                     =   new IdFacturacion () ;
            // Same escaping and filter shape as the workers; the result replaces tblDat.
            IdF.setCondicion("where id_facturacion::text ||  id_sucursal::text='"+sqlLiteral(filtro)+"'");
            tblDat                                  =   LogF.v_facturacionanticipo(IdF);
            
                for (int i = 0; i < tblDat.getRowCount(); i++) {
                    PrepaidPaymentType type             = new PrepaidPaymentType();   
                    type.setCurrency(tblDat.getValueAt(i, 3).toString());
                    type.setSerie(tblDat.getValueAt(i, 13).toString());
                    type.setNumber(tblDat.getValueAt(i, 14).toString());
                    type.setPaidAmount(tblDat.getValueAt(i, 16).toString());
                    type.setPaidDate(tblDat.getValueAt(i, 15).toString());
                    type.setDocumentType(tblDat.getValueAt(i, 17).toString());
                    type.setDocumentPerson(tblDat.getValueAt(i, 18).toString());
                    type.setIdentityType(tblDat.getValueAt(i, 19).toString());
                    paymentTypes.add(type);
                }
       
                return paymentTypes; 
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling each backslash and then each
     * single quote. Example: it's becomes it''s, and a\b becomes a\\b. A null input returns null,
     * which the callers' string concatenation turns into the text null.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

		
    /**************************************************************************************************
   * #################################  FUNCION IMPRIMIR PDF #########################################
   * **************************************************************************************************/
  
  void printing(String base, String NameFile) throws IOException {

    // Decodes the Base64 payload, writes it to the printing folder from format.Template() plus
    // NameFile, and opens it with the desktop's default application. The path is plain
    // concatenation, so the configured folder must end with a separator. Only
    // FileNotFoundException is caught; other IO errors and Desktop failures reach the caller's
    // catch.
    BufferedOutputStream  writer = null;
    
	try {
		
		// Decodificamos Base64
      	
		Base64 codec = new Base64();
		byte[] content = codec.decode(base);
	
		// Obtenemos la ruta de la impresión
					String 	  basePath = format.Template().get("printing").toString();
				

		// Creamos el file 
			File file = new File(basePath + NameFile);
			writer    = new BufferedOutputStream(new FileOutputStream(file));

		// Grabamos el contenido de la impre
          writer.write(content);
                    // Flush and close happen before Desktop.open, so the whole file is on disk
                    // when another program opens it.
                    writer.flush();
                   
				  // Cerramos el File       
				  writer.close();

		// Visualizamos el file

			Desktop.getDesktop().open(file);
	   
		  } catch (FileNotFoundException ex) {
		 	java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
		  } finally {
				// Closes the stream if an exception left it open; after a normal run it was
				// already closed above.
				try {
					  if (writer != null) {
					  writer.close();
					  }
					} catch (IOException ex) {
						java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
					} 
				}

			return;
			}
   
  /**************************************************************************************************
   * #################################  FUNCION IMPRIMIR XML #########################################
   * **************************************************************************************************/
	String baseXml = "";
  /**
   * Writes the decoded payload like printing, but instead of opening it, records the path in
   * baseXml, passes it to Mail with the caller's mail values and returns it. baseXml is set before
   * the file is opened, so a FileNotFoundException still returns the new path. The field is
   * shared, so the last call wins.
   */
  String printingXml(String base, String NameFile,String Correo, String TipoComprobante,String Comprobante,String template, String hash,BigDecimal OpGratuitas,String pdf417,boolean Imp_Directa) throws IOException {

    BufferedOutputStream  writer = null;
    String path = "";
    
	try {
		
		// Decodificamos Base64
      	
		Base64 codec = new Base64();
		byte[] content = codec.decode(base);
		
		// Obtenemos la ruta de la impresión
		String 	  basePath = format.Template().get("printing").toString();
					baseXml = basePath + NameFile;

		// Creamos el file 
			File file = new File(basePath + NameFile);
			writer    = new BufferedOutputStream(new FileOutputStream(file));

		// Grabamos el contenido de la impre
          writer.write(content);
          writer.flush();
                   
		// Cerramos el File
          writer.close();
		
		//METODO PARA ENVIAR EL CORREO
		 Mail(Correo,TipoComprobante,Comprobante,template,hash,OpGratuitas,pdf417,Imp_Directa,baseXml);

	   
		  } catch (FileNotFoundException ex) {
		 	java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
		  } finally {
				try {
					  if (writer != null) {
					  writer.close();
					  }
					} catch (IOException ex) {
						java.util.logging.Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
					} 
				}

			return baseXml;
			}
	

 

  /**************************************************************************************************
   * #################################  FUNCION IMPRIMIR PDF #########################################
   * **************************************************************************************************/
  
    private void ValidaImprecion(String template,String impresora,String hash,BigDecimal OpGratuitas,String pdf417,boolean Imp_Directa  ) {

      // Fills the template file named by template with Model as its data, adding company, RUC,
      // hash, free amount, resolution number, logged-in user and pdf417 parameters, then prints
      // directly or shows the report. The impresora argument is overwritten with
      // format.getImpresora(), so the printer value given by a caller has no effect.
      try {
					 impresora=format.getImpresora();
											System.err.println("Template: "+format.getImpresora());
					  				 DataSet                            con                     	=  new DataSet();
	
											 System.err.println("Plantilla :"+template);	
											 System.err.println("Nro. Resolición :"+format.getNroResolicion());
	
											 // A fresh DataSet connection is opened from the
											 // Conexion settings on each call and given both as
											 // REPORT_CONNECTION and to Export.
											 con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL,Conexion.DRIVER);
                       	con.Conectarse();
                        	
					  				 Map                                          parametro          =  new HashMap();
                       	// REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter
                       	// names; the locale is fixed to en_US for number and date rendering.
                       	Locale                                         locale             =  new Locale("en", "US");
                        Export                                       report             =  new Export ();               
	
  																			 parametro.put("empresa",format.getEmpresa());
    																		 parametro.put("ruc",format.getRuc());
	                                   	 parametro.put("hash",hash);
	                                   	 parametro.put("ImpGratuitos",OpGratuitas);
																		 parametro.put("NroResolucion", format.getNroResolicion());
																		 parametro.put("usuario",frmLogin.USUARIO);
																		 parametro.put("pdf417", pdf417);
                                     parametro.put("REPORT_CONNECTION", con);
    																 parametro.put("REPORT_LOCALE", locale);
                                     report.setConnection(con.getConecion());
                                     report.setInput(template);
                                     report.setParameters(parametro);
                                     report.setModeldata(Model);
                                     report.loadReport();	        
                                     // The connection is closed right after loadReport, before any
                                     // viewing or printing.
                                     con.CerrarConexion();

									System.err.println("Imp_Directa: "+Imp_Directa);

																										 // Direct printing sends the JasperPrint to the
																										 // chosen printer. Otherwise getReporViewModel is
																										 // called with true instead of false and nothing is
																										 // sent to a printer here.
																										 if(Imp_Directa==true){

	           							 																System.err.println("Imprime directamente en la impresora");
                                      report.getReporViewModel(null, false);						
                                      Impresoras.imprimir(report.getJasperPrint(),false,impresora);
                                  		} else {			
																			
																			report.getReporViewModel(null, true); 
                                  		}
                                  
                    } catch (JRException ex) {
                         // Only JRException is caught; other runtime failures propagate to the
                         // calling worker's catch.
                         java.util.logging.Logger.getLogger(Facturacion.class.getName()).log(Level.SEVERE, null, ex);
                    } 
		}

		/****************************************************************************************************
		 * ##################################### FUNCION ENVIAR CORREO    #######################################
		 * **************************************************************************************************/
		
				private void Mail(String Correo,String TipoComprobante,String Comprobante,String template, String hash,BigDecimal OpGratuitas,String pdf417,boolean Imp_Directa,String xml ) {
		
			 
				 // Builds the same report as ValidaImprecion but never shows it. It exports a PDF
				 // named after Comprobante with Impresoras.ExportPdf and mails that file and the
				 // xml path through Email.sendMail, then confirms with a dialog. It is reached
				 // from a done() method, so all of this runs on the event dispatch thread.
				 DataSet                            con                     	=  new DataSet();

										 System.err.println("Plantilla :"+template);	
										 System.err.println("Nro. Resolición :"+format.getNroResolicion());

										 con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL,Conexion.DRIVER);
												con.Conectarse();
													
										 Map                                          parametro          =  new HashMap();
												Locale                                         locale             =  new Locale("en", "US");
												Export                                       report             =  new Export ();               
	
																																	 parametro.put("empresa",format.getEmpresa());
    																																 parametro.put("ruc",format.getRuc());
																																	 parametro.put("hash",hash);
																																	 parametro.put("ImpGratuitos",OpGratuitas);
																																	 parametro.put("NroResolucion", format.getNroResolicion());
																																	 parametro.put("usuario",frmLogin.USUARIO);
																																	 parametro.put("pdf417", pdf417);
																																	 parametro.put("REPORT_CONNECTION", con);
    																																 parametro.put("REPORT_LOCALE", locale);
                                                                   report.setConnection(con.getConecion());
                                                                   report.setInput(template);
                                                                   report.setParameters(parametro);
                                                                   report.setModeldata(Model);
                                                                   report.loadReport();	        
                                                                   con.CerrarConexion();

									System.err.println("Imp_Directa: "+Imp_Directa);

									report.getReporViewModel(null, false);

									// Export happens after the connection is closed, so it works
									// only from what loadReport produced.
									String file=Impresoras.ExportPdf(report.getJasperPrint(),Comprobante);
									Email email = new Email();
									email.sendMail(Correo,TipoComprobante,Comprobante,file,xml);
									// Shown only if sendMail returned without throwing.
									JOptionPane.showMessageDialog(null,"Correo enviado","Aviso",JOptionPane.INFORMATION_MESSAGE);
									
						}
		

    private void Cabecera(){  
	
	// Replaces Model with a fresh ModelClass and declares 122 columns in the order of the query
	// result, so position k here names column k of tblData. add relies on that order when it
	// copies 122 values per row, and every column index used above assumes the same order.
	Model = new ModelClass();
	
	Model.addColumn("numdoc_facturacion"); 			Model.addColumn("serie_facturacion"); 				Model.addColumn("id_comprobante"); 
	Model.addColumn("id_direccion"); 						Model.addColumn("id_cliente"); 								Model.addColumn("id_sucursal");    
	Model.addColumn("documento"); 							Model.addColumn("cliente"); 									Model.addColumn("direccion"); 
	Model.addColumn("fecha_venta"); 						Model.addColumn("nro_documento"); 						Model.addColumn("tot_letras");    
	Model.addColumn("valor_venta"); 						Model.addColumn("imp_igv"); 									Model.addColumn("imp_total"); 
	Model.addColumn("totaldscto"); 							Model.addColumn("cantidad"); 									Model.addColumn("precio");    
	Model.addColumn("producto"); 								Model.addColumn("tot_detalle"); 							Model.addColumn("unidad"); 
	Model.addColumn("moneda");									Model.addColumn("id_facturacion");		 			  Model.addColumn("id_producto");   
	Model.addColumn("id_almacen");							Model.addColumn("id_unidadventa");						Model.addColumn("id_listaprecio");  
	Model.addColumn("id_manguera");							Model.addColumn("id_lado");										Model.addColumn("id_isla");  
	Model.addColumn("id_estado");								Model.addColumn("imp_dscto");									Model.addColumn("imp_igvdetalle");   
	Model.addColumn("item");										Model.addColumn("impuesto");									Model.addColumn("servicio");
	Model.addColumn("coste");										Model.addColumn("val_unidad");								Model.addColumn("val_minimo_venta");
	Model.addColumn("id_caja");									Model.addColumn("imp_recibido");							Model.addColumn("imp_vuelto");
	Model.addColumn("id_vendedor");							Model.addColumn("vale");											Model.addColumn("nom_comprobante");
	Model.addColumn("mensaje");									Model.addColumn("puntos");										Model.addColumn("tot_puntos");
	Model.addColumn("id_turno");								Model.addColumn("tipoventa");									Model.addColumn("vendedor");
	Model.addColumn("ancho");										Model.addColumn("largo");											Model.addColumn("fec_larga");
	Model.addColumn("tienda");									Model.addColumn("dir_cliente");								Model.addColumn("ubigeo");
	Model.addColumn("fec_vencimiento");					Model.addColumn("imp_percepcion");						Model.addColumn("precio_percep_l");
	Model.addColumn("total_percep_l");					Model.addColumn("valorventa_percep");					Model.addColumn("impigv_percep");
	Model.addColumn("total_percep");						Model.addColumn("impprecep_percep");					Model.addColumn("vend_fuerzaventas");
	Model.addColumn("imp_neto");								Model.addColumn("direccion_suc");							Model.addColumn("telefono");
	Model.addColumn("celular");									Model.addColumn("ruc");												Model.addColumn("prefix");
	Model.addColumn("codigosunat");							Model.addColumn("tipo_docliente");						Model.addColumn("fechaemision");
	Model.addColumn("valor_unitario");					Model.addColumn("valor_venta_item");					Model.addColumn("tipoprecio");
	Model.addColumn("imp_detiten");						Model.addColumn("fecha_reg");									Model.addColumn("formapago");
	Model.addColumn("enviado");									Model.addColumn("departamento");							Model.addColumn("provincia");
	Model.addColumn("distrito");								Model.addColumn("imp_basepercepcion");				Model.addColumn("netopercepcion");
	Model.addColumn("digestvalue");							Model.addColumn("signaturevalue");						Model.addColumn("email");
	Model.addColumn("guia_ref");								Model.addColumn("codigo_establecimiento");		Model.addColumn("id_ubigeo");
	Model.addColumn("ubigeo_sucursal");					Model.addColumn("direccion_sucursal");				Model.addColumn("codigo");
	Model.addColumn("num_unidades");						Model.addColumn("ubigeo_cliente");						Model.addColumn("codigo_persona");
	Model.addColumn("producto_sunat");					Model.addColumn("imp_retencion");							Model.addColumn("vencimiento");
	Model.addColumn("email_sucursal");					Model.addColumn("dir_empresa");								Model.addColumn("glosa");
	Model.addColumn("obs_producto");  					Model.addColumn("doc_referencia"); 						Model.addColumn("doccliente_responsable");
	Model.addColumn("nomcliente_responsable"); 	Model.addColumn("orden_venta");								Model.addColumn("zona");
	Model.addColumn("sector");									Model.addColumn("pais"); 													Model.addColumn("icbper");
	Model.addColumn("imp_icbper"); 							Model.addColumn("total_icbper"); 									Model.addColumn("icbper_det");
	Model.addColumn("tipo_factura"); 						Model.addColumn("anticipo"); 											Model.addColumn("con_anticipo");
	Model.addColumn("imp_anticipo"); 						Model.addColumn("anticipo_det");										

    }

   private void add(ListTableModel table) {

	// Rebuilds the columns first, which drops rows from any earlier call, then copies columns 0 to
	// 121 of every row by position. A table with fewer than 122 columns fails partway, and an
	// empty table leaves Model with headers only.
	this.Cabecera();
        
        for (int i = 0; i < table.getRowCount(); i++) {
		Model.addRow(new Object[]{ 	table.getValueAt(i, 0),   table.getValueAt(i, 1),   table.getValueAt(i, 2),   
																	table.getValueAt(i, 3),   table.getValueAt(i, 4),   table.getValueAt(i, 5),   
																	table.getValueAt(i, 6),   table.getValueAt(i, 7),   table.getValueAt(i, 8),   
																	table.getValueAt(i, 9),   table.getValueAt(i,10),   table.getValueAt(i,11),   
																	table.getValueAt(i,12),   table.getValueAt(i,13),   table.getValueAt(i,14),   
																	table.getValueAt(i,15),   table.getValueAt(i,16),   table.getValueAt(i,17),   
																	table.getValueAt(i,18),   table.getValueAt(i,19),   table.getValueAt(i,20),   
																	table.getValueAt(i,21),   table.getValueAt(i,22),   table.getValueAt(i,23),   
																	table.getValueAt(i,24),   table.getValueAt(i,25),   table.getValueAt(i,26),   
																	table.getValueAt(i,27),   table.getValueAt(i,28),   table.getValueAt(i,29),  
																	table.getValueAt(i,30),   table.getValueAt(i,31),   table.getValueAt(i,32),
																	table.getValueAt(i,33),   table.getValueAt(i,34),   table.getValueAt(i,35),
																	table.getValueAt(i,36),   table.getValueAt(i,37),   table.getValueAt(i,38),    
																	table.getValueAt(i,39),   table.getValueAt(i,40),   table.getValueAt(i,41),  
																	table.getValueAt(i,42),   table.getValueAt(i,43),   table.getValueAt(i,44),  
																	table.getValueAt(i,45),   table.getValueAt(i,46),   table.getValueAt(i,47), 
																	table.getValueAt(i,48),   table.getValueAt(i,49),   table.getValueAt(i,50),  
																	table.getValueAt(i,51),   table.getValueAt(i,52),   table.getValueAt(i,53), 
																	table.getValueAt(i,54),   table.getValueAt(i,55),   table.getValueAt(i,56),    
																	table.getValueAt(i,57),   table.getValueAt(i,58),   table.getValueAt(i,59),   
																	table.getValueAt(i,60),   table.getValueAt(i,61),   table.getValueAt(i,62), 
			 														table.getValueAt(i,63),   table.getValueAt(i,64),   table.getValueAt(i,65), 
																	table.getValueAt(i,66),   table.getValueAt(i,67),   table.getValueAt(i,68), 
																	table.getValueAt(i,69),   table.getValueAt(i,70),   table.getValueAt(i,71), 
																	table.getValueAt(i,72),   table.getValueAt(i,73),   table.getValueAt(i,74), 
																	table.getValueAt(i,75),   table.getValueAt(i,76),   table.getValueAt(i,77), 
																	table.getValueAt(i,78),   table.getValueAt(i,79),   table.getValueAt(i,80),
																	table.getValueAt(i,81),   table.getValueAt(i,82),   table.getValueAt(i,83), 
																	table.getValueAt(i,84),   table.getValueAt(i,85),   table.getValueAt(i,86),   
																	table.getValueAt(i,87),   table.getValueAt(i,88),   table.getValueAt(i,89), 
																	table.getValueAt(i,90),   table.getValueAt(i,91),   table.getValueAt(i,92), 
			 														table.getValueAt(i,93),   table.getValueAt(i,94),   table.getValueAt(i,95), 
																	table.getValueAt(i,96),   table.getValueAt(i,97),   table.getValueAt(i,98), 
																	table.getValueAt(i,99),  table.getValueAt(i,100),  table.getValueAt(i,101), 
																	table.getValueAt(i,102),  table.getValueAt(i,103),  table.getValueAt(i,104), 
			 														table.getValueAt(i,105),  table.getValueAt(i,106),  table.getValueAt(i,107), 
																	table.getValueAt(i,108),  table.getValueAt(i,109),  table.getValueAt(i,110),
																	table.getValueAt(i,111),  table.getValueAt(i,112),  table.getValueAt(i,113), 
																	table.getValueAt(i,114),  table.getValueAt(i,115),  table.getValueAt(i,116), 
																	table.getValueAt(i,117),  table.getValueAt(i,118),  table.getValueAt(i,119),
																	table.getValueAt(i,120),  table.getValueAt(i,121)}); 
                 }
        // Printed after the copy; it matches the number of rows returned by the query.
        System.err.println("Numero de Registros : "+Model.getRowCount());
   }

}
