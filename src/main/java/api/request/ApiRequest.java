package api.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.kaltura.exception.ParseException;
import com.calmetra.vodafonetv.kaltura.request.RequestException;

import app.config2.ConfigHolder;
import app.phoenix.ResponseBase;
import api.parser.ResponseParser;

import f.a.a.c0.d_2;
import f.b.b.i_2;
import f.b.b.j_2;
import f.b.b.l_2;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link f.b.b.j_2} that parses the response body with a {@link ResponseParser} and delivers the result
 * to a listener. A User-agent header is added when one is configured.
 *
 * @param <T> the type of the parsed output from the given {@link ResponseParser parser}.
 */
public abstract class ApiRequest<T> extends j_2<T> {

    public j_2.c priority = j_2.c.NORMAL;
    public String bodyContentType;
    public byte[] body;
    public String url;
    public Map<String, String> headers;
    public final l_2.b_2<T> listener;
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
     * @param contentUrlSuffix value returned by {@link #m()}.
     * @param parser           for parsing the response body.
     * @param listener         receives the parsed response.
     * @param errorListener    the error listener.
     */
    public ApiRequest(int method, String url, Map<String, String> headers, String bodyContentType, byte[] body, String contentUrlSuffix, ResponseParser<T> parser, l_2.b_2<T> listener, l_2.a errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.bodyContentType = bodyContentType;
        this.body = body;
        // The field named url holds contentUrlSuffix, and m() returns this suffix rather than the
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
    public static f.b.b.a.a_2 buildCacheEntry(i_2 response, long cacheTtl) {
        long commitTime = System.currentTimeMillis();
        // A TTL of zero or less means no cache entry at all.
        if (cacheTtl <= 0) {
            return null;
        }

        long serverDate = 0;
        Map<String, String> headers = response.c;

        String serverDateS = headers.get("Date");
        if (serverDateS != null) {
            // When there is no Date header, the server date stays 0.
            serverDate = d_2.Y(serverDateS);
        }
        String serverEtag = null;

        serverEtag = headers.get("ETag");

        f.b.b.a.a_2 entry = new f.b.b.a.a_2();
        entry.a = response.b; // data
        entry.b = serverEtag; // etag
        // The TTL is in seconds; for example, a TTL of 60 expires 60000 ms after commitTime, and
        // both expiry fields get the same value.
        entry.e = entry.f = commitTime + cacheTtl * 1000L; //ms
        entry.c = serverDate; // server date
        entry.g = headers; // response headers
        return entry;
    }

    @Override
    public void g(T t) {
        l_2.b_2<T> listener = this.listener;
        if (listener != null) {
            listener.a(t);
        }
    }

    @Override
    public byte[] j() {
        if (this.body == null) {
            return null;
        }
        return this.body;
    }

    @Override
    public String l() {
        if (bodyContentType == null) {
            return super.l();
        }
        return this.bodyContentType;
    }

    @Override
    public String m() {
        return this.url;
    }

    @Override
    public Map<String, String> o() {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        return this.headers;
    }

    @Override
    public j_2.c p() {
        return this.priority;
    }

    @Override
    public l_2 u(i_2 response) {
        try {
            Object result = this.parser.parse(response.b);
            // Response headers are attached only to results that are ResponseBase.
            if (result instanceof ResponseBase) {
                ((ResponseBase) result).customHeaders = response.c;
            }
            // build cache entry
            if (this.e != 0) {
                // This may return null when cacheTtl is 0 or less, and the response is then
                // delivered without a cache entry.
                f.b.b.a.a_2 entry = buildCacheEntry(response, this.cacheTtl);
                return new l_2<>(result, entry);
            }

            f.b.b.a.a_2 entry = d_2.W(response);
            return new l_2<>(result, entry);

        } catch (ParseException e) {
            RequestException error = new RequestException(e);
            error.errorCode = response.a;
            return new l_2<>(error);
        }
    }

    public void setCacheTtl(int ttl) {
        // setCacheTtl sets l as well as the TTL.
        this.l = true;
        this.cacheTtl = ttl;
    }

    public void addHeaders(Map<String, String> additionalHeaders) {
        // Goes through o() so the headers map exists before putAll runs.
        o().putAll(additionalHeaders);
    }
}
