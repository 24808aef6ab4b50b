package analytics.realtime;

import android.text.TextUtils;

import analytics.sdk.AnalyticsManager;
import app.telemetry.batch.PayloadDefaults;
import app.analytics.parser.ResponseParser;
import com.android.volley.toolbox.HttpHeaderParser;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for handling HTTP requests with optional payload.
 *
 */
public abstract class BaseRequest<T> extends Request<T> {

    // Request url
    public String url;

    // Request listener
    public final Response.Listener<T> listener;

    // Request priority
    public Request.Priority priority = Request.Priority.NORMAL;

    // Parser to parse network response info
    public final ResponseParser<T> parser;

    // Body content type
    public String bodyContentType = null;

    // Content body
    public byte[] body = null;

    // Request headers given by the caller
    private final Map<String, String> requestHeaders;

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
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Constructor for a request with no body: getCacheKey() reports requestUrl, not the url given to the
        // superclass.
        super(method, url, errorListener);
        this.requestHeaders = headers;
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
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Constructor for a request with a body: the stored url is set to null, so getCacheKey() returns
        // null for these requests.
        super(method, url, errorListener);
        this.requestHeaders = headers;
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
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Get request body.
     *
     * @return Request body.
     */
    @Override
    public byte[] getBody() {
        return body == null ? null : body;
    }


    /**
     * Get request content type.
     *
     * @return Request body content type.
     */
    @Override
    public String getBodyContentType() {
        // Falls back to the superclass content type when no body content type was given.
        return bodyContentType == null ? super.getBodyContentType() : bodyContentType;
    }

    /**
     * Get request url.
     *
     * @return Url to use when sending request.
     */
    @Override
    public String getCacheKey() {
        return url;
    }

    /**
     * The user agent header is sent only when the property is non-empty; the headers given to the
     * constructor are always sent.
     */
    @Override
    public Map<String, String> getHeaders() {
        // Set user agent
        HashMap<String, String> headers = new HashMap();
        AnalyticsManager manager = AnalyticsManager.instance;
        // The property lookup is made only when the manager instance exists.
        String userAgent = manager != null ? manager.properties.getProperty("useragent") : null;
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-agent", userAgent);
        }
        if (requestHeaders != null) {
            headers.putAll(requestHeaders);
        }
        return headers;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    /**
     * Parse failures become an error result wrapping a RequestException instead of propagating, so
     * the queue delivers them to the error listener.
     */
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Parse response
            T response = parser.parse(networkResponse.data);
            // Payloads that are PayloadDefaults also receive the response headers.
            if (response instanceof PayloadDefaults) {
                // Set response headers
                ((PayloadDefaults) response).setHeaders(networkResponse.headers);
            }

            // Build cache entry
            Cache.Entry entry = buildCacheEntry(networkResponse, 0);
            return Response.success(response, entry);
        } catch (ParseException pException) {
            String msg = "Error parsing response";
            // Log type
            msg += " | type=" + parser.getClass().getSimpleName();
            MessageFormat.format(msg, new Object[0]);
            return Response.error(new RequestException(pException));
        }
    }

    /**
     * Builds a cache entry that expires expirePeriod seconds after now; returns null when
     * expirePeriod is 0 or negative.
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse networkResponse, long expirePeriod) {
        // Current time adjusted by the SDK time offset
        AnalyticsManager manager = AnalyticsManager.instance;
        // With no manager the offset is -1 ms, so now is one millisecond behind the system clock.
        long timeOffset = manager != null ? manager.sdkInterface.getTimeOffset() : -1;
        long now = System.currentTimeMillis() + timeOffset;
        long serverDate = 0L;
        if (expirePeriod <= 0) {
            return null;
        }

        Map<String, String> headers = networkResponse.headers;
        String headerValue = headers.get("Date");
        // Without a Date header the server date stays 0.
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        String serverEtag = headers.get("ETag");
        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        // Both expiry fields share the same time. For example, now = 1,000,000 ms and expirePeriod
        // = 60 give 1,060,000 ms.
        entry.ttl = entry.softTtl = now + expirePeriod * 1000L;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

}
