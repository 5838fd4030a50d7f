/*
 * Emails a document with its PDF and XML files attached over SMTP. The host, port and sender come
 * from services.ini, which is read again on every call, with localhost and 25 as defaults. The
 * message has a UTF-8 text part, then one part for each attachment path that names an existing
 * file. Read, address and send failures are rethrown unchecked with the recipient in the message.
 */
package util;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Envia el comprobante (PDF y XML adjuntos) por SMTP al servidor de correo de C:/config/services.ini. */
public class Email {

    public void sendMail(String to, String type, String number, String pdf, String xml) {
        try {
            Properties config = new Properties();
            // A missing or unreadable file fails the whole send through the IOException catch.
            try (InputStream is = new FileInputStream("C:/config/services.ini")) {
                config.load(is);
            }
            Properties props = new Properties();
            props.put("mail.smtp.host", config.getProperty("mail.smtp.host", "localhost"));
            props.put("mail.smtp.port", config.getProperty("mail.smtp.port", "25"));
            Session session = Session.getInstance(props);
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(config.getProperty("mail.from")));
            // parse accepts a comma-separated list, so several recipients can be given in one
            // string.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(type + " " + number, "UTF-8");
            MimeBodyPart text = new MimeBodyPart();
            text.setText("Adjuntamos su " + type + " electronica " + number + ".", "UTF-8");
            // The text part goes first, so the attachments follow it in the message.
            Multipart body = new MimeMultipart(text);
            for (String file : new String[]{pdf, xml}) {
                // A null path or one that is not an existing file is skipped and the mail is still
                // sent.
                if (file != null && new File(file).isFile()) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new FileDataSource(file)));
                    part.setFileName(new File(file).getName());
                    body.addBodyPart(part);
                }
            }
            message.setContent(body);
            Transport.send(message);
        } catch (IOException | MessagingException ex) {
            // The original exception is kept as the cause for the caller.
            throw new IllegalStateException("No se pudo enviar el correo a " + to, ex);
        }
    }
}
