/*
 * Loads the rows of one despatch record through LogFacturacion, maps them to a DespatchAdvice
 * request, posts it to a service whose URL comes from a properties file, and acts on the reply.
 * Loading runs in a SwingWorker's background method, while mapping, posting, printing and the
 * database updates run in done() on the Swing event thread. Row 0 supplies every header field, and
 * each row supplies one DespatchAdviceLine. The Model field carries data to the report: add() must
 * fill it before ValidaImprecion passes it to Export. reImprimir repeats the print step using the
 * digest and signature already stored in the row, without calling the service.
 */
package BelmeRa;

import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import config.api.rest.ObjectResult;
import config.api.rest.domain.Address;
import config.api.rest.domain.Company;
import config.api.rest.domain.ConsultDocumentType;
import config.api.rest.domain.Credential;
import config.api.rest.domain.DespatchAdvice;
import config.api.rest.domain.DespatchAdviceLine;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Params;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.commons.codec.binary.Base64;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class GuiaRemision {

    /**
     * LogF and IdF are replaced on each call to Actualizar or ActualizarStatus, so they hold only
     * the data access object and parameters of the last update.
     */
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Report data source shared between add() and ValidaImprecion; it stays null until add() has
     * run once, and each add() replaces it with a fresh model.
     */
    private ModelClass Model;
    /**
     * Supplies the database parameters, service credentials, company data and printer name read
     * below; one instance is shared by this object and the workers it starts.
     */
    Gutil format = new Gutil();

    /**
     * Loads the record whose id_documentoguia matches filtro and posts it. On an OK reply it
     * either prints the record and stores the signature (send == 0) or records the status message
     * (any other value). plantilla is used only on the send == 0 path.
     */
    public void sendDespatchAdvice(final String filtro, final String plantilla, final int send) {
        SwingWorker worker = new SwingWorker() {
            private ResultSet rs;
            DespatchAdvice invoice;
            private ListTableModel tblData;
            // Holds the current row index for the anonymous DespatchAdviceLine initializers, which
            // cannot capture the loop variable i because i changes on each pass; the initializer
            // runs inside the constructor, so it reads y before the next pass changes it.
            int y;
            private LogFacturacion LogG;
            private IdFacturacion IdG;

            @Override
            protected Object doInBackground() throws Exception {
                // Runs off the event thread so the query does not block the UI; tblData is read
                // only in done(), after this method has returned.
                LogG = new LogFacturacion(format.paramsDatabase());
                IdG = new IdFacturacion();
                System.err.println("filtro: " + filtro);
                // The id is compared as text, and single quotes are doubled, so filtro O'1 becomes
                // 'O''1'; a null filtro becomes the text null through String.valueOf.
                IdG.setCondicion("where id_documentoguia::text='" + String.valueOf(filtro).replace("'", "''") + "'");
                tblData = LogG.v_impguiaremisionventa(IdG);
                // done() reads tblData directly and ignores this return value.
                return rs;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any exception from doInBackground wrapped in an
                    // ExecutionException, which the generic catch below logs and shows, so a
                    // failed query stops here before any row is read.
                    super.done();
                    get();
                    double OpGratuitas = 0.0D;
                    int index = 0;
                    // One line per result row; index always equals i, so the array has no gaps.
                    // With zero rows the array is empty, and invoice() has no row 0 to read.
                    DespatchAdviceLine[] detailInvoice = new DespatchAdviceLine[tblData.getRowCount()];
                    final String Value = "";
                    final String Name = "";
                    for (int i = 0; i < tblData.getRowCount(); i++) {
                        y = i;
                        
                        detailInvoice[index] = new DespatchAdviceLine() {
                            {
                                // add() files column 47 under cantidaddet, 46 under unidad, 41
                                // under item, 43 under id_producto and 45 under producto. Each
                                // cell must be non-null because toString() is called on it. Column
                                // 47 must also parse as a BigDecimal and column 41 as an Integer,
                                // or the exception ends done() in the catch below.
                                setCantidad(new BigDecimal(tblData.getValueAt(y, 47).toString()));
                                setUnidad(tblData.getValueAt(y, 46).toString());
                                setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 41).toString()));
                                setCodigoProducto(tblData.getValueAt(y, 43).toString());
                                setDescripcionLinea(tblData.getValueAt(y, 45).toString());
                                setUnidadTexto(tblData.getValueAt(y, 46).toString());
                            }
                        };
                        index++;
                    }
                    // Request body: service user and password from format, plus the header that
                    // invoice() builds from row 0 with the lines built above attached.
                    final Params params = new Params() {
                        {
                            
                            setSecurity(new Credential() {
                                {
                                    // Credentials are read from format on each call, so a change
                                    // there applies to the next request without rebuilding this
                                    // object.
                                    setUserName(format.getUserServices());
                                    setPassword(format.getPwdServices());
                                }
                            });
                            setDespatchAdvice(invoice(tblData, detailInvoice));
                        }
                    };
                    
                    // Fills Model for the report before the request is sent; the send != 0 path
                    // fills it as well but does not print.
                    add(tblData);
                    
                    // The endpoint is read from this file under the key despatch when send is 0
                    // and sendDespatch otherwise, so both keys must be present for their paths.
                    Properties prop = new Properties();
                    InputStream is = null;
                    is = new FileInputStream("C:/config/services.ini");
                    prop.load(is);
                    
                    ObjectResult obj = new ObjectResult();
                    Map<String, Object> result;
                    // create returns the reply as a map; the code below reads its status,
                    // statusBody, DigestValue, SignatureValue and Ticket entries.
                    if (send == 0) {
                        result = obj.create(params, prop.getProperty("despatch"));
                    } else {
                        result = obj.create(params, prop.getProperty("sendDespatch"));
                    }
                    System.err.println("Result : " + result);

                    // Only an OK status, in any letter case, reaches the print or update steps;
                    // any other reply is shown whole in an error dialog, and nothing is written to
                    // the database.
                    if (result.get("status").toString().equalsIgnoreCase("OK")) {
                        if (send == 0) {
                            String codeText = "";
                            // Builds the text passed to the report as pdf417: eleven fields joined
                            // by "|", with two empty fields after the number. With ruc R, serie S,
                            // numero N, date F, id type T, id number D, digest H and signature G,
                            // it reads R|6|S|N|||F|T|D|H|G.
                            codeText = format.getRuc() + "|" + 6 + "|"
                                    + params.getDespatchAdvice().getDocumentoId().getSerie() + "|" + params.getDespatchAdvice().getDocumentoId().getNumero() + "|"
                                    + "|" + "|" + params.getDespatchAdvice().getFechaEmision() + "|" + params.getDespatchAdvice().getAdquiriente().getTipoDocumentoIdentidad() + "|"
                                    + params.getDespatchAdvice().getAdquiriente().getNroDumentoIdentidad() + "|" + result.get("DigestValue").toString() + "|" + result.get("SignatureValue").toString();
                            System.err.println("Barcode147 : " + codeText);
                            // Printing comes first; if it throws, Actualizar is not reached and
                            // the digest and signature are not stored.
                            ValidaImprecion(plantilla, result.get("DigestValue").toString(), codeText);
                            // Columns 10 and 11 of row 0, filed by add() as id_guia and
                            // id_sucursal, identify the record to update.
                            Actualizar(result, Integer.valueOf(tblData.getValueAt(0, 10).toString()), Integer.valueOf(tblData.getValueAt(0, 11).toString()));
                        } else {
                            // Here OK only means the service answered; ActualizarStatus decides
                            // the stored status from the message text.
                            ActualizarStatus(result, Integer.valueOf(tblData.getValueAt(0, 10).toString()), Integer.valueOf(tblData.getValueAt(0, 11).toString()));
                            // The cast expects statusBody to be a HashMap; any other type throws
                            // ClassCastException, which the catch below reports.
                            Map<String, Object> body = (HashMap<String, Object>) result.get("statusBody");
                            JOptionPane.showMessageDialog(null, body.get("message"), "Aviso", 1);
                        }

                    } else {
                        // The dialog shows the whole reply map through its toString, status entry
                        // included.
                        JOptionPane.showMessageDialog(null, result, "Aviso", 0);
                    }
                } catch (SQLException ex) {
                    // Both catch branches log the exception and show its message in a dialog;
                    // nothing is retried.
                    Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }
        };

        // Returns at once; the outcome shows only through dialogs and the database updates made in
        // done().
        worker.execute();
    }
    
    

    /**
     * Stores the reply of the sendDespatch call for guide IdGuia at branch IdSucursal. Status is
     * true only when the message contains the lowercase text aceptada, so Aceptada with a capital
     * A is stored as false. The full message is kept either way, and it must be non-null because
     * toString() is called on it.
     */
    void ActualizarStatus(Map<String, Object> data, int IdGuia, int IdSucursal) {
        LogF = new LogFacturacion(format.paramsDatabase());
        IdF = new IdFacturacion();
        Map<String, Object> body = (HashMap<String, Object>) data.get("statusBody");
        System.err.println("body : " + body);
        IdF.setId_facturacion(IdGuia);
        IdF.setId_sucursal(IdSucursal);
        IdF.setStatus(body.get("message").toString().contains("aceptada"));
        IdF.setMessage(body.get("message").toString());
        LogF.UpdateStatusGuiaRemisionStatus(IdF);
    }

    /**
     * Stores the reply of the despatch call. Status is true only when the statusBody code equals
     * "0" ignoring case, so code "0" gives true and "2" gives false. Ticket falls back to "" when
     * the reply has none. DigestValue and SignatureValue must be present because toString() is
     * called on them.
     */
    void Actualizar(Map<String, Object> data, int IdFacturacion, int IdSucursal) {
        LogF = new LogFacturacion(format.paramsDatabase());
        IdF = new IdFacturacion();
        Map<String, Object> body = (HashMap<String, Object>) data.get("statusBody");
        System.err.println("body : " + body);
        IdF.setId_facturacion(IdFacturacion);
        IdF.setId_sucursal(IdSucursal);
        IdF.setStatus(body.get("code").toString().equalsIgnoreCase("0"));
        IdF.setCode(body.get("code").toString());
        IdF.setTiket(data.get("Ticket") != null ? data.get("Ticket").toString() : "");
        IdF.setMessage(body.get("message").toString());
        IdF.getObservation();
        IdF.setDigestValue(data.get("DigestValue").toString());
        IdF.setSignatureValue(data.get("SignatureValue").toString());
        // Runs only after every field above has been set, so a missing reply entry stops the
        // method before anything is written.
        LogF.UpdateStatusGuiaRemision(IdF);
    }
    
    
    /**
     * Prints the record again without contacting the service, using the same query and mapping as
     * sendDespatchAdvice. The digest and signature for the pdf417 text come from columns 83 and 84
     * of row 0, which add() files as digestvalue and signaturevalue. Nothing is written back to
     * the database.
     */
    public void reImprimir(final String filtro, final String plantilla) {
        SwingWorker worker = new SwingWorker() {
            private ResultSet rs;
            DespatchAdvice invoice;
            private ListTableModel tblData;
            int y;
            private LogFacturacion LogG;
            private IdFacturacion IdG;

            @Override
            protected Object doInBackground() throws Exception {
                LogG = new LogFacturacion(format.paramsDatabase());
                IdG = new IdFacturacion();
                System.err.println("filtro: " + filtro);
                IdG.setCondicion("where id_documentoguia::text='" + String.valueOf(filtro).replace("'", "''") + "'");
                tblData = LogG.v_impguiaremisionventa(IdG);
                return rs;
            }

            @Override
            protected void done() {
                // With no get() call here, a failed query shows up only as tblData being null, and
                // the resulting exception is logged by the catch below.
                try {
                    super.done();
                    double OpGratuitas = 0.0D;
                    int index = 0;
                    DespatchAdviceLine[] detailInvoice = new DespatchAdviceLine[tblData.getRowCount()];
                    final String Value = "";
                    final String Name = "";
                    for (int i = 0; i < tblData.getRowCount(); i++) {
                        y = i;
                        
                        detailInvoice[index] = new DespatchAdviceLine() {
                            {
                                setCantidad(new BigDecimal(tblData.getValueAt(y, 47).toString()));
                                setUnidad(tblData.getValueAt(y, 46).toString());
                                setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 41).toString()));
                                setCodigoProducto(tblData.getValueAt(y, 43).toString());
                                setDescripcionLinea(tblData.getValueAt(y, 45).toString());
                                setUnidadTexto(tblData.getValueAt(y, 46).toString());
                            }
                        };
                        index++;
                    }
                    // Fills Model before ValidaImprecion reads it; on this path it runs before the
                    // request body is built.
                    add(tblData);
                    // Params is built only so that invoice() supplies the serie, numero, date and
                    // buyer values for the pdf417 text; it is not posted.
                    final Params params = new Params() {
                        {                            
                            setSecurity(new Credential() {
                                {
                                    setUserName(format.getUserServices());
                                    setPassword(format.getPwdServices());
                                }
                            });
                            setDespatchAdvice(invoice(tblData, detailInvoice));
                        }
                    };
                    
                    Properties prop = new Properties();
                    InputStream is = null;
                    is = new FileInputStream("C:/config/services.ini");
                    prop.load(is);
                    
                    ObjectResult obj = new ObjectResult();
                    String codeText = "";
                    // Same layout as in sendDespatchAdvice, R|6|S|N|||F|T|D|H|G, with H and G
                    // taken from the stored columns instead of a service reply.
                    codeText = format.getRuc() + "|" + 6 + "|"
                            + params.getDespatchAdvice().getDocumentoId().getSerie() + "|" + params.getDespatchAdvice().getDocumentoId().getNumero() + "|"
                            + "|" + "|" + params.getDespatchAdvice().getFechaEmision() + "|" + params.getDespatchAdvice().getAdquiriente().getTipoDocumentoIdentidad() + "|"
                            + params.getDespatchAdvice().getAdquiriente().getNroDumentoIdentidad() + "|" + tblData.getValueAt(0, 83).toString() + "|" + tblData.getValueAt(0, 84).toString();
                    System.err.println("Barcode147 : " + codeText);
                    ValidaImprecion(plantilla, tblData.getValueAt(0, 83).toString(), codeText);
                    System.err.println("Barcode147 : " + codeText);

                   
                } catch (SQLException ex) {
                    // Failures on this path are only logged; unlike sendDespatchAdvice, no dialog
                    // is shown.
                    Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        worker.execute();
    }
    

    /**
     * Fills and runs the report template. Company name, getRuc(), the resolution number and the
     * logged-in user come from format and frmLogin; hash and pdf417 come from the caller; the rows
     * come from Model, which add() must have filled first. The report gets its own DataSet
     * connection, both as REPORT_CONNECTION and through setConnection.
     */
    private void ValidaImprecion(String template, String hash, final String pdf417) {
        System.err.println("Template: " + format.getImpresora());
        DataSet con = new DataSet();
        System.err.println("Plantilla :" + template);
        System.err.println("Nro. Resolici\u00f3n :" + format.getNroResolicion());
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        
        // Fixed en_US locale for the report, so its number and date formatting does not follow the
        // machine's default locale.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("hash", hash);
        parametro.put("NroResolucion", format.getNroResolicion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("pdf417", pdf417);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(template);
        report.setParameters(parametro);
        report.setModeldata(Model);
        // The report is loaded while the connection is still open; the connection is closed right
        // after, before the report is shown.
        report.loadReport();
       
        con.CerrarConexion();
        System.err.println("Imprime directamente en la impresora");
        // getReporViewModel is called twice, first with false and then with true, so the report is
        // handed over two times on every print.
        report.getReporViewModel(null, false);
        report.getReporViewModel(null, true);
        
    }

    /**
     * Maps row 0 of tblData to the DespatchAdvice header and attaches the given lines. Each value
     * comes from a fixed column index that matches the order add() gives the report model, for
     * example 29 serie, 30 numero, 60 prefix and 61 codigosunat. A change in the view's column
     * order therefore has to be made here, in add() and in Cabecera together.
     */
    DespatchAdvice invoice(final ListTableModel tblData, final DespatchAdviceLine[] detailInvoice) throws SQLException {
        double ImporteOpGratuitas = 0.0D;
        // SimpleDateFormat.format accepts only a Date or a Number, so column 1 must hold one of
        // these or an IllegalArgumentException is thrown; the pattern gives a two-digit day,
        // two-digit month and four-digit year.
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        DespatchAdvice invoice = new DespatchAdvice();
        // The double-brace initializers run the setters inside each anonymous subclass's
        // constructor, so every nested object is complete when it is passed to its parent setter.
        invoice = new DespatchAdvice() {
            {
                setDespatchAdviceLines(detailInvoice);
                setDocumentoId(new DocumentType() {
                    {
                        setTipoDocumento(tblData.getValueAt(0, 61).toString());
                        setSerie(tblData.getValueAt(0, 29).toString());
                        setNumero(tblData.getValueAt(0, 30).toString());
                        setPrefix(tblData.getValueAt(0, 60).toString());
                        setTipoFactura("");
                    }
                });
                setFechaEmision(Format.format(tblData.getValueAt(0, 1)));
                // Buyer data comes from the columns add() files as distinatario (used as both
                // legal and trade name), tipodocidentidadadquiriente, doc_dictinatario, email and
                // dirllegada, plus the ubigeo parts departamento, provincia, distrito and
                // ubigeollegada.
                setAdquiriente(new Company() {
                    {
                        setRazonSocial(tblData.getValueAt(0, 2).toString());
                        setNombreComercial(tblData.getValueAt(0, 2).toString());
                        setTipoDocumentoIdentidad(tblData.getValueAt(0, 62).toString());
                        setNroDumentoIdentidad(tblData.getValueAt(0, 7).toString());
                        setEmail(tblData.getValueAt(0, 68).toString());
                        setDireccion(new Address() {
                            {
                                setDireccion(tblData.getValueAt(0, 4).toString());
                                setUbigeo(new Ubigeo() {
                                    {
                                        setDepartamento(tblData.getValueAt(0, 65).toString());
                                        setProvincia(tblData.getValueAt(0, 64).toString());
                                        setDistrito(tblData.getValueAt(0, 63).toString());
                                        setUbigeoId(tblData.getValueAt(0, 59).toString());
                                        setPais("PE");
                                        setUrbanizacion("-");
                                    }
                                });
                            }
                        });
                    }
                });
                setPrefix(tblData.getValueAt(0, 60).toString());
                // Driver data comes from columns 8 and 9 (transportista and doc_transportista),
                // with a fixed id type and "-" for its address and ubigeo.
                setConductor(new Company() {
                    {
                        setNombreComercial(tblData.getValueAt(0, 8).toString());
                        setNroDumentoIdentidad(tblData.getValueAt(0, 9).toString());
                        setTipoDocumentoIdentidad("01");
                        setDireccion(new Address() {
                            {
                                setDireccion("-");
                                setUbigeo(new Ubigeo() {
                                    {
                                        setUbigeoId("-");                                        
                                    }
                                });
                            }
                        });
                    }
                });
                setDescripcionMotivoTraslado(tblData.getValueAt(0, 79).toString());
                setMotivoTraslado(tblData.getValueAt(0, 77).toString());
                // Carrier data comes from columns 55, 56, 57 and 67, filed as rs_trans, ruc_trans,
                // dir_trans and ubigeotransportista.
                setTransportista(new Company() {
                    {
                        setRazonSocial(tblData.getValueAt(0, 55).toString());
                        setNroDumentoIdentidad(tblData.getValueAt(0, 56).toString());
                        setTipoDocumentoIdentidad("01");
                        setDireccion(new Address() {
                            {
                                setDireccion(tblData.getValueAt(0, 57).toString());
                                setUbigeo(new Ubigeo() {
                                    {
                                        setUbigeoId(tblData.getValueAt(0, 67).toString());                                        
                                    }
                                });
                            }
                        });
                    }
                });
                setFechaInicioTraslado(tblData.getValueAt(0, 5).toString());
                setPlacaVehiculo(tblData.getValueAt(0, 34).toString());
                setLicenciaConducir(tblData.getValueAt(0, 54).toString());
                // Package count, gross weight, airport code and container number are sent as fixed
                // zeros rather than read from the row.
                setNroBultos(0);
                setTotalPesoBruto(new BigDecimal("0.00"));
                setFechaEmision(tblData.getValueAt(0, 1).toString());
                setUnidadPesoBruto("KGM");
                setTransbordoProgramado(false);
                setModalidadTraslado(tblData.getValueAt(0, 78).toString());
                setCodigoAeropuerto(0);
                setNroContenedor(0);
                // Start and arrival addresses come from columns 3 and 4, with their ubigeos from
                // 66 and 59; columns 4 and 59 also fill the buyer's address above.
                setDireccionPartida(tblData.getValueAt(0, 3).toString());
                setDireccionLlegada(tblData.getValueAt(0, 4).toString());
                setUbigeoPartida(tblData.getValueAt(0, 66).toString());
                setUbigeoLlegada(tblData.getValueAt(0, 59).toString());
                setObservaciones("");
                setNroResolucion("");
                // Only the number of the reference document is set, from column 14
                // (documento_referencia).
                setDocumentoRefId(new DocumentType() {
                    {
                        setNumero(tblData.getValueAt(0, 14).toString());
                    }
                });
            }
        };
        return invoice;
    }

    /**
     * Builds the key of a document from the same row-0 columns as the invoice() header (type,
     * serie, numero and prefix), with both date fields formatted dd-MM-yyyy from column 1.
     */
    ConsultDocumentType consult(final ListTableModel tblData) throws SQLException {
        double ImporteOpGratuitas = 0.0D;
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        ConsultDocumentType invoice = new ConsultDocumentType();
        invoice = new ConsultDocumentType() {
            {
                setTipoDocumento(tblData.getValueAt(0, 61).toString());
                setSerie(tblData.getValueAt(0, 29).toString());
                setNumero(tblData.getValueAt(0, 30).toString());
                setPrefix(tblData.getValueAt(0, 60).toString());
                setFechaEmision(Format.format(tblData.getValueAt(0, 1)));
                setFecha(Format.format(tblData.getValueAt(0, 1)));
            }
        };
        return invoice;
    }

    /**
     * Decodes a Base64 string, writes the bytes to a file named NameFile under a fixed directory,
     * and opens it with the desktop's default application for that file type. A
     * FileNotFoundException, for example from a missing directory, is only logged; other
     * IOExceptions, including one from Desktop.open, reach the caller.
     */
    void printing(String base, String NameFile) throws IOException {
        BufferedOutputStream writer = null;
        try {
            Base64 codec = new Base64();
            byte[] content = codec.decode(base);
            // NameFile is appended as given, so it must carry the extension the opening
            // application expects.
            File file = new File("D:\\SUNAT\\Printing\\" + NameFile);
            writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(content);
            writer.flush();
            writer.close();
            Desktop.getDesktop().open(file);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {                
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {               
                Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    //Columnas del modelo que recibe el reporte
    private void Cabecera() 
    {
        // Recreates Model with 87 named columns, numbered 0 to 86. add() copies source columns by
        // position, not by name, so this order must match the column order of
        // v_impguiaremisionventa. Rows held by the previous Model do not carry over.
        Model = new ModelClass();
        Model.addColumn("documento");
        Model.addColumn("fecha");
        Model.addColumn("distinatario");
        Model.addColumn("direc_partida");
        Model.addColumn("dirllegada");
        Model.addColumn("fec_initraslado");
        Model.addColumn("motivo");
        Model.addColumn("doc_dictinatario");
        Model.addColumn("transportista");
        Model.addColumn("doc_transportista");
        Model.addColumn("id_guia");
        Model.addColumn("id_sucursal");
        Model.addColumn("id_comprobante");
        Model.addColumn("id_tranzaccion");
        Model.addColumn("documento_referencia");
        Model.addColumn("id_motivo");
        Model.addColumn("imp_bruto");
        Model.addColumn("imp_dscto");
        Model.addColumn("imp_igv");
        Model.addColumn("imp_subtotal");
        Model.addColumn("imp_total");
        Model.addColumn("glosa");
        Model.addColumn("id_direccioncli");
        Model.addColumn("id_cliente");
        Model.addColumn("id_transportista");
        Model.addColumn("id_igv");
        Model.addColumn("id_tipocambio");
        Model.addColumn("id_tipoventa");
        Model.addColumn("id_moneda");
        Model.addColumn("serie");
        Model.addColumn("numero");
        Model.addColumn("vendedor");
        Model.addColumn("doc_vendedor");
        Model.addColumn("id_vendedor");
        Model.addColumn("placa_transporte");
        Model.addColumn("nro_constinscripcion");
        Model.addColumn("id_facturacion");
        Model.addColumn("id_sucursalfac");
        Model.addColumn("documento_fact");
        Model.addColumn("id_estado");
        Model.addColumn("id_documentoguia");
        Model.addColumn("item");
        Model.addColumn("modo_texto");
        Model.addColumn("id_producto");
        Model.addColumn("id_almacen");
        Model.addColumn("producto");
        Model.addColumn("unidad");
        Model.addColumn("cantidaddet");
        Model.addColumn("lp");
        Model.addColumn("preciodep");
        Model.addColumn("dsctodet");
        Model.addColumn("imp_totaldet");
        Model.addColumn("codigo");
        Model.addColumn("peso");
        Model.addColumn("nro_licconducir");
        Model.addColumn("rs_trans");
        Model.addColumn("ruc_trans");
        Model.addColumn("dir_trans");
        Model.addColumn("fechainittraslado");
        Model.addColumn("ubigeollegada");
        Model.addColumn("prefix");
        Model.addColumn("codigosunat");
        Model.addColumn("tipodocidentidadadquiriente");
        Model.addColumn("distrito");
        Model.addColumn("provincia");
        Model.addColumn("departamento");
        Model.addColumn("ubigeopartida");
        Model.addColumn("ubigeotransportista");
        Model.addColumn("email");
        
        // Columns 69 to 76 carry the issuing company and branch data.
        Model.addColumn("id_empresa");
        Model.addColumn("direccion_suc");
        Model.addColumn("tienda");
        Model.addColumn("telefono");
        Model.addColumn("celular");
        Model.addColumn("empresa");
        Model.addColumn("ruc_empresa");
        Model.addColumn("tipo_comprobante");
        
        Model.addColumn("codigo_motivo_traslado");
        Model.addColumn("codigo_modalidad_traslado");
        Model.addColumn("motivo_traslado");
        Model.addColumn("modalidad_traslado");
        Model.addColumn("modelo_transporte");
        Model.addColumn("marca_transporte");
        
        // Positions 83 and 84 are the columns reImprimir reads for the hash and the pdf417 text.
        Model.addColumn("digestvalue");
        Model.addColumn("signaturevalue");
       
        Model.addColumn("email_empresa");
        Model.addColumn("responsable_recogo");
    }

    /**
     * Rebuilds Model and copies every row of table into it, columns 0 to 86 by position, so the
     * source must have at least 87 columns. A table with zero rows leaves Model with its columns
     * and no rows.
     */
    private void add(final ListTableModel table) {
        Cabecera();
        for (int i = 0; i < table.getRowCount(); i++) {
            Model.addRow(new Object[]{ 
                table.getValueAt(i, 0), 
                table.getValueAt(i, 1), 
                table.getValueAt(i, 2), 
                table.getValueAt(i, 3), 
                table.getValueAt(i, 4), 
                table.getValueAt(i, 5), 
                table.getValueAt(i, 6), 
                table.getValueAt(i, 7), 
                table.getValueAt(i, 8), 
                table.getValueAt(i, 9), 
                table.getValueAt(i, 10), 
                table.getValueAt(i, 11), 
                table.getValueAt(i, 12), 
                table.getValueAt(i, 13), 
                table.getValueAt(i, 14), 
                table.getValueAt(i, 15), 
                table.getValueAt(i, 16), 
                table.getValueAt(i, 17), 
                table.getValueAt(i, 18), 
                table.getValueAt(i, 19), 
                table.getValueAt(i, 20), 
                table.getValueAt(i, 21), 
                table.getValueAt(i, 22), 
                table.getValueAt(i, 23), 
                table.getValueAt(i, 24), 
                table.getValueAt(i, 25), 
                table.getValueAt(i, 26), 
                table.getValueAt(i, 27), 
                table.getValueAt(i, 28), 
                table.getValueAt(i, 29), 
                table.getValueAt(i, 30), 
                table.getValueAt(i, 31), 
                table.getValueAt(i, 32), 
                table.getValueAt(i, 33), 
                table.getValueAt(i, 34), 
                table.getValueAt(i, 35), 
                table.getValueAt(i, 36), 
                table.getValueAt(i, 37), 
                table.getValueAt(i, 38), 
                table.getValueAt(i, 39), 
                table.getValueAt(i, 40), 
                table.getValueAt(i, 41), 
                table.getValueAt(i, 42), 
                table.getValueAt(i, 43), 
                table.getValueAt(i, 44), 
                table.getValueAt(i, 45), 
                table.getValueAt(i, 46), 
                table.getValueAt(i, 47), 
                table.getValueAt(i, 48), 
                table.getValueAt(i, 49), 
                table.getValueAt(i, 50), 
                table.getValueAt(i, 51), 
                table.getValueAt(i, 52), 
                table.getValueAt(i, 53), 
                table.getValueAt(i, 54), 
                table.getValueAt(i, 55), 
                table.getValueAt(i, 56), 
                table.getValueAt(i, 57), 
                table.getValueAt(i, 58), 
                table.getValueAt(i, 59), 
                table.getValueAt(i, 60), 
                table.getValueAt(i, 61), 
                table.getValueAt(i, 62), 
                table.getValueAt(i, 63), 
                table.getValueAt(i, 64), 
                table.getValueAt(i, 65), 
                table.getValueAt(i, 66),
                table.getValueAt(i, 67), 
                table.getValueAt(i, 68), 
                table.getValueAt(i, 69), 
                table.getValueAt(i, 70), 
                table.getValueAt(i, 71), 
                table.getValueAt(i, 72), 
                table.getValueAt(i, 73), 
                table.getValueAt(i, 74), 
                table.getValueAt(i, 75), 
                table.getValueAt(i, 76), 
                table.getValueAt(i, 77), 
                table.getValueAt(i, 78), 
                table.getValueAt(i, 79), 
                table.getValueAt(i, 80), 
                table.getValueAt(i, 81), 
                table.getValueAt(i, 82), 
                table.getValueAt(i, 83), 
                table.getValueAt(i, 84), 
                table.getValueAt(i, 85), 
                table.getValueAt(i, 86) 
            });
        }
        // Logs how many rows reached the report model, which equals the row count of table.
        System.err.println("Numero de Registros : " + Model.getRowCount());
    }


}
