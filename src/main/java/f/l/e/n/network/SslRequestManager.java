package f.l.e.n.network;

import android.content.Context;

import app.analytics.tracking.AppUtils;

import javax.net.ssl.SSLContext;

/**
 * Request manager whose queues use an application-provided {@link SSLContext}.
 */
public class SslRequestManager extends BaseRequestManager {

    /**
     * Lazily created SSL context.
     */
    public SSLContext sslContext;

    /**
     * Constructor.
     *
     * @param context the underlying context.
     */
    public SslRequestManager(Context context) {
        // The superclass constructor calls getSslContext before this body runs; the lazy check
        // still creates the context on first use.
        super(context);
    }

    @Override
    public SSLContext getSslContext(Context context) {
        // Created once and reused by both queues; a null result is retried on the next call.
        if (sslContext == null) {
            sslContext = AppUtils.createSslContext(context);
        }
        return sslContext;
    }

}
