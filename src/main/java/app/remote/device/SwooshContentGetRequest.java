package app.remote.device;

import com.calmetra.remotesdk.model.swoosh.SwooshContentResponseEntity;

import app.cast.json.ResponseParser;
import app.cast.request.CacheableRequest;

import f.b.b.l_2;

import java.util.Map;

public class SwooshContentGetRequest extends CacheableRequest<SwooshContentResponseEntity> {

  public SwooshContentGetRequest(String cacheKey, Map<String, String> headers, String contentType,
      byte[] body, ResponseParser<SwooshContentResponseEntity> parser,
      l_2.b_2<SwooshContentResponseEntity> listener, l_2.a errorListener) {
    // Same call as the POST-style variant: method 1, cache key used as the URL, headers ignored.
    super(1, cacheKey, null, contentType, body, parser, listener, errorListener);
  }
}
