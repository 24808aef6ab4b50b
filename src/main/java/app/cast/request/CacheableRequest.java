package app.cast.request;

import com.android.volley.VolleyError;
import com.calmetra.remotesdk.exception.ParseException;

import app.cast.json.ResponseParser;

import f.a.a.c0.d_2;
import f.b.b.i_2;
import f.b.b.j_2;
import f.b.b.l_2;

import java.util.Collections;
import java.util.Map;

/**
 * Volley-style request whose body is parsed by a ResponseParser and which can be stored in the
 * cache with its own time to live.
 */
public abstract class CacheableRequest<T> extends j_2<T> {

  public final ResponseParser<T> parser;
  public final l_2.b_2<T> listener;

  public Map<String, String> headers;
  public String contentType;
  public byte[] body;
  public String cacheKey;
  public long cacheTtl;
  public j_2.c priority = j_2.c.NORMAL;

  public CacheableRequest(int method, String url, Map<String, String> headers, String contentType,
      byte[] body, ResponseParser<T> parser, l_2.b_2<T> listener,
      l_2.a errorListener) {
    super(method, url, errorListener);

    this.headers = headers;
    this.contentType = contentType;
    this.body = body;
    this.cacheKey = null;

    this.listener = listener;
    this.parser = parser;
  }

  @Override
  public Map<String, String> o() {
    // Never returns null, so callers can iterate headers directly.
    return this.headers == null ? Collections.emptyMap() : this.headers;
  }

  @Override
  public byte[] j() {
    return this.body == null ? null : this.body;
  }

  @Override
  public String l() {
    // Falls back to the parent content type when none was given.
    return this.contentType == null ? super.l() : this.contentType;
  }

  @Override
  public j_2.c p() {
    return this.priority;
  }

  @Override
  public String m() {
    // Stays null unless set after construction.
    return this.cacheKey;
  }

  @Override
  public l_2<T> u(i_2 response) {
    try {
      T data = this.parser.parse(response.b);
      f.b.b.a.a_2 cacheEntry = buildCacheEntry(response, this.cacheTtl);

      return new l_2<>(data, cacheEntry);
    }
    catch (ParseException e) {
      // A parse failure becomes an error response instead of throwing, so the error listener
      // receives it.
      this.parser.getClass().getSimpleName();
      return new l_2<>(new VolleyError(e));
    }
  }

  @Override
  public void g(T response) {
    if (this.listener != null) {
      this.listener.a(response);
    }
  }

  /**
   * A ttl of zero or less yields null, meaning the response is not cached. With ttl 60, both
   * expiry fields are set to now + 60000 ms.
   */
  public static f.b.b.a.a_2 buildCacheEntry(i_2 response, long ttlSeconds) {
    final long ClockTimestamp = System.currentTimeMillis();
    final long TtlTimestamp = ttlSeconds > 0 ? ClockTimestamp + ttlSeconds * 1000 : 0;
    long serverDate = 0;

    if (ttlSeconds <= 0)
      return null;

    Map<String, String> headers = response.c;
    String serverDateStr = headers.get("Date");

    if (serverDateStr != null)
      serverDate = d_2.Y(serverDateStr);

    String eTag = headers.get("ETag");

    f.b.b.a.a_2 entry = new f.b.b.a.a_2();

    entry.a = response.b;
    entry.b = eTag;
    entry.e = TtlTimestamp;
    entry.f = TtlTimestamp;
    entry.c = serverDate;
    entry.g = headers;

    return entry;
  }
}
