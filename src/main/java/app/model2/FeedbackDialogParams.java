/*
 * Holds the settings for sending a feedback message by mail: recipient, user and password, mail
 * host and port, and auth, SSL and STARTTLS flags. It also holds a step, a timeout and a reset
 * flag, and has no behaviour beyond toString.
 */
package app.model2;

public
class FeedbackDialogParams {
    public boolean reset ;
    public int
            step ;
    public long
            timeout ;
    /**
     * port is kept as a String, not a number, so any checking or parsing happens wherever it is
     * read.
     */
    public String
            to,
            user,
            password,
            mailHost,
            port,
            message ;
    public boolean
            authEnabled,
            sslEnabled,
            starttlsEnabled ;

    @Override
    public
    String toString( ) {
        // The string masks the password, and it leaves out the message and timeout.
        return "FeedbackDialogParams{" +
                "reset=" + reset +
                ", step=" + step +
                ", to='" + to + '\'' +
                ", user='" + user + '\'' +
                ", password=" + ( password == null ? "null" : "'***'" ) +
                ", mailHost='" + mailHost + '\'' +
                ", port='" + port + '\'' +
                ", authEnabled=" + authEnabled +
                ", sslEnabled=" + sslEnabled +
                ", starttlsEnabled=" + starttlsEnabled +
                '}' ;
    }
}
