/*
 * Base of Volley requests whose body, headers and content type are given up front. On Volley's
 * parse step, a ResponseParser turns the response body into T. parseNetworkResponse also attaches
 * a cache entry built by buildCacheEntry from cacheTtl, and deliverResponse hands the result to
 * the listener. No cache entry is built unless cacheTtl is set above zero.
 */
package app.cast.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calmetra.remotesdk.exception.ParseException;

import app.cast.json.ResponseParser;

import java.util.Collections;
import java.util.Map;

public abstract class CacheableRequest<T> extends Request<T> {

  public final ResponseParser<T> parser;
  public final Response.Listener<T> listener;

  public Map<String, String> headers;
  public String contentType;
  public byte[] body;
  /**
   * Stays null unless set after construction; getCacheKey returns it as it is.
   */
  public String cacheKey;
  /**
   * In seconds; the default of 0 means buildCacheEntry returns null and the response is not
   * cached.
   */
  public long cacheTtl;
  public Request.Priority priority = Request.Priority.NORMAL;

  public CacheableRequest(int method, String url, Map<String, String> headers, String contentType,
      byte[] body, ResponseParser<T> parser, Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    super(method, url, errorListener);

    this.headers = headers;
    this.contentType = contentType;
    this.body = body;
    this.cacheKey = null;

    this.listener = listener;
    this.parser = parser;
  }

  @Override
  public Map<String, String> getHeaders() {
    // A null header map is sent as an empty one.
    return this.headers == null ? Collections.emptyMap() : this.headers;
  }

  @Override
  public byte[] getBody() {
    return this.body == null ? null : this.body;
  }

  @Override
  public String getBodyContentType() {
    // Without a content type, Volley's default body content type is used.
    return this.contentType == null ? super.getBodyContentType() : this.contentType;
  }

  @Override
  public Request.Priority getPriority() {
    return this.priority;
  }

  @Override
  public String getCacheKey() {
    return this.cacheKey;
  }

  @Override
  public Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      // A ParseException from the parser becomes a Response.error wrapping it in a VolleyError, so
      // the error listener gets it instead of the listener.
      T data = this.parser.parse(response.data);
      Cache.Entry cacheEntry = buildCacheEntry(response, this.cacheTtl);

      return Response.success(data, cacheEntry);
    }
    catch (ParseException e) {
      this.parser.getClass().getSimpleName();
      return Response.error(new VolleyError(e));
    }
  }

  @Override
  public void deliverResponse(T response) {
    // With a null listener the parsed result is dropped.
    if (this.listener != null) {
      this.listener.onResponse(response);
    }
  }

  public static Cache.Entry buildCacheEntry(NetworkResponse response, long ttlSeconds) {
    final long ClockTimestamp = System.currentTimeMillis();
    // Soft and hard expiry are both now plus the TTL: a TTL of 60 at a clock of 1,000,000 ms gives
    // 1,060,000 for both.
    final long TtlTimestamp = ttlSeconds > 0 ? ClockTimestamp + ttlSeconds * 1000 : 0;
    long serverDate = 0;

    if (ttlSeconds <= 0)
      return null;

    Map<String, String> headers = response.headers;
    String serverDateStr = headers.get("Date");

    // Without a Date header, serverDate stays 0.
    if (serverDateStr != null)
      serverDate = HttpHeaderParser.parseDateAsEpoch(serverDateStr);

    String eTag = headers.get("ETag");

    Cache.Entry entry = new Cache.Entry();

    entry.data = response.data;
    entry.etag = eTag;
    entry.softTtl = TtlTimestamp;
    entry.ttl = TtlTimestamp;
    entry.serverDate = serverDate;
    entry.responseHeaders = headers;

    return entry;
  }
}
