package api.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import app.config2.ConfigHolder;
import app.phoenix.ResponseBase;
import api.parser.ResponseParser;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Request} that parses the response body with a {@link ResponseParser} and delivers the result
 * to a listener. A User-agent header is added when one is configured.
 *
 * @param <T> the type of the parsed output from the given {@link ResponseParser parser}.
 */
public abstract class ApiRequest<T> extends Request<T> {

    public Request.Priority priority = Request.Priority.NORMAL;
    public String bodyContentType;
    public byte[] body;
    public String url;
    public Map<String, String> headers;
    public final Response.Listener<T> listener;
    public final ResponseParser parser;
    /**
     * Cache lifetime in seconds, see {@link #setCacheTtl(int)}.
     */
    public long cacheTtl;

    /**
     * @param method           HTTP method.
     * @param url              Request url
     * @param headers          may be null
     * @param bodyContentType  body content type as string.
     * @param body             the request body.
     * @param contentUrlSuffix value returned by {@link #getCacheKey()}.
     * @param parser           for parsing the response body.
     * @param listener         receives the parsed response.
     * @param errorListener    the error listener.
     */
    public ApiRequest(int method, String url, Map<String, String> headers, String bodyContentType, byte[] body, String contentUrlSuffix, ResponseParser<T> parser, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.bodyContentType = bodyContentType;
        this.body = body;
        // The field named url holds contentUrlSuffix, and getCacheKey() returns this suffix rather than the
        // full url passed to super.
        this.url = contentUrlSuffix;
        this.listener = listener;
        this.parser = parser;

        //Set user-agent
        String uAgent = ConfigHolder.getProperties().getProperty("useragent");
        // If a user agent is configured, it is added after the headers are set, so it is merged
        // into the caller's map and overwrites any "User-agent" key already there.
        if (!TextUtils.isEmpty(uAgent)) {
            Map<String, String> agentHeader = new HashMap<>();
            agentHeader.put("User-agent", uAgent);
            addHeaders(agentHeader);
        }
    }

    /**
     * Concatenates the non-null arguments.
     */
    public static String join(Object... input) {
        StringBuilder result = new StringBuilder();
        for (Object i : input) {
            if (i != null) {
                result.append(i);
            }
        }
        return result.toString();
    }

    /**
     * Builds a cache entry that expires {@code cacheTtl} seconds from now, or returns null when the TTL is not positive.
     *
     * @param response
     * @param cacheTtl
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse response, long cacheTtl) {
        long commitTime = System.currentTimeMillis();
        // A TTL of zero or less means no cache entry at all.
        if (cacheTtl <= 0) {
            return null;
        }

        long serverDate = 0;
        Map<String, String> headers = response.headers;

        String serverDateS = headers.get("Date");
        if (serverDateS != null) {
            // When there is no Date header, the server date stays 0.
            serverDate = HttpHeaderParser.parseDateAsEpoch(serverDateS);
        }
        String serverEtag = null;

        serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data; // data
        entry.etag = serverEtag; // etag
        // The TTL is in seconds; for example, a TTL of 60 expires 60000 ms after commitTime, and
        // both expiry fields get the same value.
        entry.ttl = entry.softTtl = commitTime + cacheTtl * 1000L; //ms
        entry.serverDate = serverDate; // server date
        entry.responseHeaders = headers; // response headers
        return entry;
    }

    @Override
    public void deliverResponse(T t) {
        Response.Listener<T> listener = this.listener;
        if (listener != null) {
            listener.onResponse(t);
        }
    }

    @Override
    public byte[] getBody() {
        if (this.body == null) {
            return null;
        }
        return this.body;
    }

    @Override
    public String getBodyContentType() {
        if (bodyContentType == null) {
            return super.getBodyContentType();
        }
        return this.bodyContentType;
    }

    @Override
    public String getCacheKey() {
        return this.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        return this.headers;
    }

    @Override
    public Request.Priority getPriority() {
        return this.priority;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            Object result = this.parser.parse(response.data);
            // Response headers are attached only to results that are ResponseBase.
            if (result instanceof ResponseBase) {
                ((ResponseBase) result).customHeaders = response.headers;
            }
            // build cache entry
            if (getMethod() != Request.Method.GET) {
                // This may return null when cacheTtl is 0 or less, and the response is then
                // delivered without a cache entry.
                Cache.Entry entry = buildCacheEntry(response, this.cacheTtl);
                return Response.success((T) result, entry);
            }

            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success((T) result, entry);

        } catch (ParseException e) {
            RequestException error = new RequestException(e);
            error.errorCode = response.statusCode;
            return Response.error(error);
        }
    }

    public void setCacheTtl(int ttl) {
        // setCacheTtl turns caching on as well as setting the TTL.
        setShouldCache(true);
        this.cacheTtl = ttl;
    }

    public void addHeaders(Map<String, String> additionalHeaders) {
        // Goes through getHeaders() so the headers map exists before putAll runs.
        getHeaders().putAll(additionalHeaders);
    }
}
