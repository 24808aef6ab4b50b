/*
 * Turns feedback dialog parameters into a JavaMail SMTP session and supplies the configured user
 * name and password when the session asks for authentication. Host, port and the auth, SSL and
 * STARTTLS flags are copied into the session properties at construction, so later changes to them
 * in config do not reach the session.
 */
package app.mail;

import app.model2.FeedbackDialogParams;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

public class SmtpAuthenticator extends Authenticator {
    public FeedbackDialogParams config;
    public Session session;

    public SmtpAuthenticator(FeedbackDialogParams data) {
        this.config = data;
        Properties properties = new Properties();
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.setProperty("mail.smtp.host", this.config.mailHost);
        properties.setProperty("mail.smtp.auth", String.valueOf(this.config.authEnabled));
        properties.setProperty("mail.smtp.port", this.config.port);
        properties.setProperty("mail.smtp.ssl.enable", String.valueOf(this.config.sslEnabled));
        properties.setProperty("mail.smtp.starttls.enable", String.valueOf(this.config.starttlsEnabled));
        // getInstance creates a separate session, so each authenticator uses its own settings and
        // credentials.
        this.session = Session.getInstance(properties, this);
    }

    @Override // javax.mail.Authenticator
    public PasswordAuthentication getPasswordAuthentication() {
        // User and password are read from config at each request rather than being copied at
        // construction.
        return new PasswordAuthentication(this.config.user, this.config.password);
    }
}
