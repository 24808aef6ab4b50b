/*
 * Sends a Swoosh content request as a Volley POST (method 1), with the cacheKey argument as its
 * URL. The body goes out under the given content type, and the reply is parsed into a
 * SwooshContentResponseEntity. No headers are forwarded, so getHeaders is empty.
 */
package app.remote.device;

import com.calmetra.remotesdk.model.swoosh.SwooshContentResponseEntity;

import app.cast.json.ResponseParser;
import app.cast.request.CacheableRequest;

import com.android.volley.Response;

import java.util.Map;

public class SwooshContentRequest extends CacheableRequest<SwooshContentResponseEntity> {

  public SwooshContentRequest(String cacheKey, Map<String, String> headers, String contentType,
      byte[] body, ResponseParser<SwooshContentResponseEntity> parser,
      Response.Listener<SwooshContentResponseEntity> listener, Response.ErrorListener errorListener) {
    super(1, cacheKey, null, contentType, body, parser, listener, errorListener);
  }
}
