package analytics.realtime;

import android.text.TextUtils;

import analytics.sdk.AnalyticsManager;
import app.telemetry.batch.PayloadDefaults;
import app.analytics.parser.ResponseParser;
import app.shared.util.time.DateParser;

import com.calmetra.analytics.network.exception.ParseException;
import com.calmetra.analytics.network.request.RequestException;

import f.b.b.a.a_2;
import f.b.b.i_2;
import f.b.b.j_2;
import f.b.b.l_2;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for handling HTTP requests with optional payload.
 *
 */
public abstract class BaseRequest<T> extends j_2<T> {

    // Request url
    public String url;

    // Request listener
    public final l_2.b_2<T> listener;

    // Request priority
    public j_2.c priority = j_2.c.NORMAL;

    // Parser to parse network response info
    public final ResponseParser<T> parser;

    // Body content type
    public String bodyContentType = null;

    // Content body
    public byte[] body = null;

    /**
     * Constructor for requests without body.
     *
     * @param method        HTTP method to use.
     * @param url           Url to use.
     * @param requestUrl    Value returned as request url.
     * @param parser        Parser to parse network response.
     * @param listener      Response listener.
     * @param errorListener Error listener.
     */
    public BaseRequest(int method,
                       String url,
                       Map<String, String> headers,
                       String requestUrl,
                       ResponseParser<T> parser,
                       l_2.b_2<T> listener,
                       l_2.a errorListener) {
        // Constructor for a request with no body: m() reports requestUrl, not the url given to the
        // superclass.
        super(method, url, errorListener);
        this.bodyContentType = null;
        this.body = null;
        this.url = requestUrl;
        this.listener = listener;
        this.parser = parser;
    }

    /**
     * Constructor.
     *
     * @param method    HTTP method to use.
     * @param url       Url to use.
     * @param listener  Response listener.
     * @param errorListener Error listener.
     */
    public BaseRequest(int method,
                       String url,
                       Map<String, String> headers,
                       String contentType,
                       byte[] content,
                       String method2,
                       ResponseParser<T> parser,
                       l_2.b_2<T> listener,
                       l_2.a errorListener) {
        // Constructor for a request with a body: the stored url is set to null, so m() returns
        // null for these requests.
        super(method, url, errorListener);
        this.bodyContentType = contentType;
        this.body = content;
        this.url = null;
        this.listener = listener;
        this.parser = parser;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void g(T response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    /**
     * Get request body.
     *
     * @return Request body.
     */
    @Override
    public byte[] j() {
        return body == null ? null : body;
    }


    /**
     * Get request content type.
     *
     * @return Request body content type.
     */
    @Override
    public String l() {
        // Falls back to the superclass content type when no body content type was given.
        return bodyContentType == null ? super.l() : bodyContentType;
    }

    /**
     * Get request url.
     *
     * @return Url to use when sending request.
     */
    @Override
    public String m() {
        return url;
    }

    /**
     * The user agent header is sent only when the property is non-empty; otherwise no headers are
     * sent.
     */
    @Override
    public Map<String, String> o() {
        // Set user agent
        HashMap<String, String> headers = new HashMap();
        AnalyticsManager manager = AnalyticsManager.instance;
        // The manager instance must already exist, because the property lookup is made even when
        // the instance is null.
        String userAgent = (manager != null ? manager.properties : null).getProperty("useragent");
        headers.put("User-agent", userAgent);
        return TextUtils.isEmpty(userAgent) ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    public j_2.c p() {
        return priority;
    }

    /**
     * Parse failures become an error result wrapping a RequestException instead of propagating, so
     * the queue delivers them to the error listener.
     */
    @Override
    public l_2 u(i_2 networkResponse) {
        try {
            // Parse response
            T response = parser.parse(networkResponse.b);
            // Payloads that are PayloadDefaults also receive the response headers.
            if (response instanceof PayloadDefaults) {
                // Set response headers
                ((PayloadDefaults) response).setHeaders(networkResponse.c);
            }

            // Build cache entry
            a_2 entry = buildCacheEntry(networkResponse, 0);
            return new l_2<T>(response, entry);
        } catch (ParseException pException) {
            String msg = "Error parsing response";
            // Log type
            msg += " | type=" + parser.getClass().getSimpleName();
            MessageFormat.format(msg, new Object[0]);
            return new l_2<T>(new RequestException(pException));
        }
    }

    /**
     * Builds a cache entry that expires expirePeriod seconds after now; returns null when
     * expirePeriod is 0 or negative.
     */
    public static a_2 buildCacheEntry(i_2 networkResponse, long expirePeriod) {
        // Current time adjusted by the SDK time offset
        AnalyticsManager manager = AnalyticsManager.instance;
        // With no manager the offset is -1 ms, so now is one millisecond behind the system clock.
        long timeOffset = manager != null ? manager.sdkInterface.getTimeOffset() : -1;
        long now = System.currentTimeMillis() + timeOffset;
        long serverDate = 0L;
        if (expirePeriod <= 0) {
            return null;
        }

        Map<String, String> headers = networkResponse.c;
        String headerValue = headers.get("Date");
        // Without a Date header the server date stays 0.
        if (headerValue != null) {
            serverDate = DateParser.parseHttpDate(headerValue);
        }
        String serverEtag = headers.get("ETag");
        a_2 entry = new a_2();
        entry.a = networkResponse.b;
        entry.b = serverEtag;
        // Both expiry fields share the same time. For example, now = 1,000,000 ms and expirePeriod
        // = 60 give 1,060,000 ms.
        entry.e = entry.f = now + expirePeriod * 1000L;
        entry.c = serverDate;
        entry.g = headers;
        return entry;
    }

}
