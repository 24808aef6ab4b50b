/*
 * A Volley POST request (method 1) for Swoosh content, parsed by the given parser into a
 * SwooshContentResponseEntity. The cacheKey argument becomes the request URL, and the headers
 * argument is not passed on, so getHeaders returns an empty map.
 */
package app.remote.device;

import com.calmetra.remotesdk.model.swoosh.SwooshContentResponseEntity;

import app.cast.json.ResponseParser;
import app.cast.request.CacheableRequest;

import com.android.volley.Response;

import java.util.Map;

public class SwooshContentGetRequest extends CacheableRequest<SwooshContentResponseEntity> {

  public SwooshContentGetRequest(String cacheKey, Map<String, String> headers, String contentType,
      byte[] body, ResponseParser<SwooshContentResponseEntity> parser,
      Response.Listener<SwooshContentResponseEntity> listener, Response.ErrorListener errorListener) {
    super(1, cacheKey, null, contentType, body, parser, listener, errorListener);
  }
}
